/*
 * Base for the app's view holders: it owns one item view, either given ready or inflated from
 * getLayoutId into the given parent, and exposes a public position field.
 */
package com.ralrarix.assistant.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrarix.assistant.adapter.PositionAware;

public abstract class BaseHolder<T> implements Binder<T>, PositionAware {
    public int position;
    private final View itemView;

    public BaseHolder(View view) {
        this(view, false);
    }

    // When isViewReady is false, the given view is used as parent to inflate getLayoutId().
    BaseHolder(View itemView, boolean isViewReady) {
        // getLayoutId runs inside this constructor, before subclass fields are set, so it must not
        // depend on them.
        if (!isViewReady) {
            itemView = LayoutInflater.from(itemView.getContext())
                    .inflate(getLayoutId(), (ViewGroup) itemView, false);
        }
        this.itemView = itemView;
    }

    protected abstract int getLayoutId();

    public View getItemView() {
        return itemView;
    }
}
