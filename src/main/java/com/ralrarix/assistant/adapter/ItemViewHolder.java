/*
 * Adapts a BaseHolder to RecyclerView: the holder's item view becomes this ViewHolder's view, and
 * baseHolder stays reachable for binding.
 */
package com.ralrarix.assistant.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrarix.assistant.holder.BaseHolder;

/**
 * ItemViewHolder，用于持有BaseHolder的内容
 */

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final BaseHolder baseHolder;

    public ItemViewHolder(BaseHolder holder) {
        super(holder.getItemView());
        baseHolder = holder;
    }
}
