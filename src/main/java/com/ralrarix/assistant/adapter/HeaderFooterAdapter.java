/*
 * Wraps a data list adapter with header and footer views placed before and after the data rows.
 * Adapter positions run headers first, then data items, then footers, and the position-based
 * methods subtract the header count to reach the data index. getItemViewType encodes which section
 * a row is in. createItemViewHolder decodes that type and builds either a placeholder holder
 * around the stored view or a normal data holder from ListAdapter. Only data rows are bound;
 * header and footer views are shown as given.
 */
package com.ralrarix.assistant.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralrarix.assistant.holder.PlaceholderHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加头部和底部的适配器基类
 */
public abstract class HeaderFooterAdapter<T> extends ListAdapter<T> {
    /**
     * A header's index in this list is stored in the low 16 bits of its view type, so the order of
     * views here fixes their types.
     */
    private List<View> headerViews = new ArrayList<>();
    /**
     * Footers appear in list order after the last data item, and a footer's index here becomes the
     * low 16 bits of its view type.
     */
    private List<View> footerViews = new ArrayList<>();

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This method is final and routes to the createItemViewHolder override below, so header
        // and footer types are decoded before any data holder is made.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    public final void addFooterView(View footerView) {
        footerViews.add(footerView);
        // A full refresh makes RecyclerView ask for getItemCount and getItemViewType again, so the
        // new footer row appears at the end.
        notifyDataSetChanged();
    }

    @Override
    public final void bindViewHolder(ItemViewHolder holder, int position) {
        // Header and footer positions are skipped, so their views keep whatever content they were
        // given. A data row is bound with its data index: with one header, position 3 binds
        // items.get(2).
        if (isItemPosition(position)) {
            super.bindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public final ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;
        // Bits 16 and 17 tag headers and footers. Data item types above 0xFFFF are rejected in
        // getItemViewType, so they cannot collide with these tags.
        if ((viewType & 0x30000) == VIEW_TYPE_HEADER) {
            // The low 16 bits hold the header index, so type 0x10002 selects headerViews.get(2).
            View view = headerViews.get(viewType & 0xFFFF);
            holder = new ItemViewHolder(new PlaceholderHolder(view));
        } else if ((viewType & 0x30000) == VIEW_TYPE_FOOTER) {
            View view = footerViews.get(viewType & 0xFFFF);
            holder = new ItemViewHolder(new PlaceholderHolder(view));
        } else {
            // Any type without a header or footer tag is a data item type, which is built by the
            // subclass through newItemHolder.
            holder = super.createItemViewHolder(parent, viewType);
        }
        return holder;
    }

    // 头部和底部的类型在低16位中保存其下标
    @Override
    public final int getItemViewType(int position) {
        int itemViewType;

        if (position >= 0 && position < getHeaderCount()) {
            // For example, the header at position 1 gets type 0x10001.
            itemViewType = position | VIEW_TYPE_HEADER;
        } else if (isItemPosition(position)) {
            itemViewType = getItemType(position - getHeaderCount());
            if (itemViewType > 0xFFFF) {
                throw new IllegalStateException("item view type can not exceed 0xffff");
            }
        } else {
            // The footer index is what remains after headers and data. With one header, three
            // items and two footers, position 5 gives 5 - 1 - 3 = 1, so the type is 0x20001.
            itemViewType = (position - getHeaderCount() - super.getItemCount()) | VIEW_TYPE_FOOTER;
        }

        return itemViewType;
    }

    /**
     * 可由子类覆盖
     */
    public int getItemType(int position) {
        // This method receives the data index, not the adapter position. getItemViewType accepts
        // any value up to 0xFFFF.
        return 0x0000;
    }

    private boolean isItemPosition(int position) {
        // True only for positions inside the data block, from the header count up to the header
        // count plus the data count minus one.
        int dataPosition = position - getHeaderCount();
        return dataPosition >= 0 && dataPosition < super.getItemCount();
    }

    @Override
    public final T getItem(int position) {
        // Takes an adapter position. A header or footer position maps outside the data list, where
        // items.get throws.
        return super.getItem(position - getHeaderCount());
    }

    @Override
    public final int getItemCount() {
        // This is the total number of rows RecyclerView sees: 1 header + 3 items + 2 footers = 6.
        return getHeaderCount() + super.getItemCount() + footerViews.size();
    }

    public final int getDataItemCount() {
        // Counts data items only, as ListAdapter's getItemCount does, leaving out headers and
        // footers.
        return super.getItemCount();
    }

    private int getHeaderCount() {
        return headerViews.size();
    }

    private static final int VIEW_TYPE_HEADER = 0x10000;
    private static final int VIEW_TYPE_FOOTER = 0x20000;
}
