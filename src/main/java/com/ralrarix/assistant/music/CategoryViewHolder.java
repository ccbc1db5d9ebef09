/*
 * Shows a category row's name; MusicListFragment's adapter creates it for view types 2 and 4, type
 * 4 through an anonymous subclass that swaps the layout.
 */
package com.ralrarix.assistant.music;

import android.view.View;
import android.widget.TextView;

import com.ralrarix.assistant.R;
import com.ralrarix.assistant.holder.BaseHolder;
import com.ralrarix.assistant.model.MusicItem;

/**
 * Music category holder
 */

class CategoryViewHolder extends BaseHolder<MusicItem> {
    final MusicListFragment fragment;

    @Override
    public final void bind(MusicItem musicItem) {
        ((TextView) getItemView().findViewById(R.id.name)).setText(musicItem.mName);
    }

    public CategoryViewHolder(MusicListFragment musicListFragment, View view) {
        super(view);
        fragment = musicListFragment;
    }

    @Override
    protected int getLayoutId() {
        // The adapter's type 4 holder overrides this with the first-category layout.
        return R.layout.music_category;
    }
}
