package com.ralrarix.assistant.music;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;

import com.ralrarix.assistant.adapter.LoadMoreAdapter;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.Music;

/**
 * Adapter for catalogue and search results; its fields are shared by every row: the tapped row,
 * the single running download and the playing animation.
 */
final class CategoryMusicAdapter extends LoadMoreAdapter<Music> {

    final Activity activity;
    AnimationDrawable playingAnimation;
    /**
     * -1 while no row is tapped.
     */
    int selectedPosition = -1;
    boolean downloading;

    CategoryMusicAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemType(int position) {
        // An item with id -1 is the footer placeholder and gets view type 5.
        return getItem(position).mId != -1 ? 0 : 5;
    }

    @Override
    public BaseHolder<Music> newItemHolder(ViewGroup parent, int viewType) {
        // Type 5 is the footer placeholder. Every other type is a track row that shares this
        // adapter's state.
        switch (viewType) {
            case 5:
                return new FooterViewHolder<>(parent);
            default:
                return new MusicItemViewHolder(this, parent);
        }
    }
}
