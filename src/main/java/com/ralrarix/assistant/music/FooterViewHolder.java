package com.ralrarix.assistant.music;

import android.view.View;
import android.view.ViewGroup;

import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.holder.BaseHolder;

/**
 * Blank row at the end of a list, so the floating mini player does not cover the last item; it
 * collapses once the player is hidden.
 */
public final class FooterViewHolder<T> extends BaseHolder<T> {

    public FooterViewHolder(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void bind(T data) {
        // Checked on each bind, so the row's visibility follows the player only when the list
        // rebinds.
        getItemView().setVisibility(App.getMusicPlayer().attached ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_footer;
    }
}
