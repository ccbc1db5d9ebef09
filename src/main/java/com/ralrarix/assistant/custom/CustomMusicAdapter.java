/*
 * Adapter for the music tab of the chooser: rows whose mId is -1 get the footer holder (view type
 * 5), all others a MusicViewHolder. It keeps the host activity and the target slot position, so a
 * tapped track can be saved to that slot and the screen closed.
 */
package com.ralrarix.assistant.custom;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralrarix.assistant.adapter.LoadMoreAdapter;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.music.FooterViewHolder;

public final class CustomMusicAdapter extends LoadMoreAdapter<Music> {
	
    Activity activity;
    int position;
    
    public CustomMusicAdapter(Activity activity, int position) {
    	super();
    	this.activity = activity;
    	this.position = position;
    }
    
    @Override
    public final BaseHolder<Music> newItemHolder(final ViewGroup parent, final int viewType) {
        final BaseHolder<Music> holder;
        switch (viewType) {
            case 5:
	            holder = new FooterViewHolder<Music>(parent);
                break;
            default:
                holder = new MusicViewHolder(this, parent);
                break;
        }
        return holder;
    }

    @Override
    public final int getItemType(final int position) {
        return getItem(position).mId != -1L ? 0 : 5;
    }
}
