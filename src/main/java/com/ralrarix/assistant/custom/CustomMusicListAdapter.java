/*
 * Adapter for CustomFragment's grid: items whose mType is -1, the footer CustomRecordRequest
 * appends, take view type 5 and a FooterViewHolder, others a MusicItemHolder tied to the fragment.
 * While attached to a RecyclerView it listens for PlayerEvent on the main thread and redraws every
 * cell, so highlighting follows playback.
 */
package com.ralrarix.assistant.custom;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralrarix.assistant.adapter.LoadMoreAdapter;
import com.ralrarix.assistant.event.PlayerEvent;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.MusicItem;
import com.ralrarix.assistant.music.FooterViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CustomMusicListAdapter extends LoadMoreAdapter<MusicItem> {
	
    final CustomFragment fragment;

    CustomMusicListAdapter(final CustomFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final BaseHolder<MusicItem> newItemHolder(ViewGroup parent, int viewType) {
        final BaseHolder<MusicItem> holder;
        switch (viewType) {
            case 5:
	            holder = new FooterViewHolder<MusicItem>(parent);
                break;
            default:
                holder = new MusicItemHolder(fragment, parent);
                break;
        }
        return holder;
    }

    @Override
    public final int getItemType(final int position) {
        return getItem(position).mType != -1 ? 0 : 5;
    }
    
    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
    	super.onAttachedToRecyclerView(recyclerView);
        // Registering is paired with unregistering on detach; EventBus rejects a second register
        // of the same subscriber, and a missed unregister would keep this adapter referenced.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(PlayerEvent event) {
    	this.notifyDataSetChanged();
    }
}
