/*
 * Holder that binds nothing and keeps the given view as its item view; it passes isViewReady as
 * true, so BaseHolder never inflates and never calls getLayoutId.
 */
package com.ralrarix.assistant.holder;

import android.view.View;

/**
 * 占位的ViewHolder，直接使用传入的View，不inflate布局。
 */
public final class PlaceholderHolder extends BaseHolder<Object> {

    private final int layoutId;

    private final View cachedItemView;

    public PlaceholderHolder(View parent) {
        this(parent, 0, true);
    }

    private PlaceholderHolder(View parent, int layoutId, boolean isConstructedContentView) {
        super(parent, true);
        this.layoutId = 0;
        // super.getItemView returns the view passed in here, since no inflation happened.
        cachedItemView = super.getItemView();
    }

    @Override
    public final void bind(Object data) {
        // Do nothing.
    }

    @Override
    protected final int getLayoutId() {
        return layoutId;
    }

    @Override
    public final View getItemView() {
        return cachedItemView;
    }
}
