/*
 * Adapts the list of downloaded music to a RecyclerView and keeps one row marked as the player's
 * current track. The adapter is registered on the default EventBus only while it is attached to a
 * RecyclerView. On each PlayerEvent, delivered on the main thread, it finds the row whose mId
 * matches the event's music and stores that index in playingIndex, which LocalMusicViewHolder
 * reads when binding. Rows with mId -1 are footer rows.
 */
package com.ralrarix.assistant.music;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralrarix.assistant.adapter.LoadMoreAdapter;
import com.ralrarix.assistant.event.PlayerEvent;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.Music;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class LocalMusicAdapter extends LoadMoreAdapter<Music> {

    /**
     * Index of the row last matched as playing, or -1 for none. It is written here and by the
     * holder's click handlers.
     */
    int playingIndex = -1;

    Activity activity;

    public LocalMusicAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registration is paired with unregister on detach, so events reach the adapter only while
        // a list shows it.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getItemType(int position) {
        // An mId of -1 marks the footer entry that LocalMusicRequest appends, and it maps to view
        // type 5. Every other item is type 0.
        return getItem(position).mId != -1 ? 0 : 5;
    }

    @Override
    public BaseHolder<Music> newItemHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 5:
                return new FooterViewHolder<>(parent);
            default:
                return new LocalMusicViewHolder(this, parent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PlayerEvent event) {
        // STOP clears the mark. Every other state rebinds the rows after matching, so a paused
        // track keeps its row marked.
        if (event.state == PlayerEvent.State.STOP) {
            notifyDataSetChanged();
            playingIndex = -1;
        } else {
            // The list is searched only when the cached index is unset or no longer points at the
            // event's music; if nothing matches, no row is marked.
            if (playingIndex == -1
                    || getItem(playingIndex) == null
                    || getItem(playingIndex).mId != event.music.mId) {
                playingIndex = -1;
                List<Music> musics = getItems();
                for (int i = 0; i < musics.size(); i++) {
                    if (musics.get(i).mId == event.music.mId) {
                        playingIndex = i;
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }
}
