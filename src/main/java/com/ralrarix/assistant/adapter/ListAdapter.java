/*
 * Keeps a list of data items and feeds them to RecyclerView through BaseHolder instances that
 * subclasses create in newItemHolder. Each holder is wrapped in an ItemViewHolder and bound by
 * passing the item at its position to BaseHolder.bind. Bound holders are remembered in a set until
 * the adapter detaches from its RecyclerView. The list starts null, and setItems or addItem create
 * it. Successful edits through setItems, addItem and removeItem notify RecyclerView of the change.
 */
package com.ralrarix.assistant.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.ralrarix.assistant.holder.BaseHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ListAdapter<T> extends RecyclerView.Adapter {
    /*
    列表所对应的数据集
    */
    protected List<T> items;
    /**
     * 绑定过的ViewHolder，用来释放资源
     */
    protected final Set<ItemViewHolder> viewHolders = new HashSet<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Goes through createItemViewHolder, so an override of that method takes effect here.
        return createItemViewHolder(parent, viewType);
    }

    // 释放该holder的资源
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Holders from this adapter come from createItemViewHolder, which returns an
        // ItemViewHolder, so the cast holds for its own views.
        ItemViewHolder itemHolder = ((ItemViewHolder) holder);
        super.onViewRecycled(itemHolder);
        releaseHolder(itemHolder);
    }

    /**
     * bind data
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ItemViewHolder) holder, position);
    }

    public void bindViewHolder(ItemViewHolder holder, int position) {
        // Kept so onDetachedFromRecyclerView can release it later. Because this is a set, a rebound
        // holder is stored once.
        viewHolders.add(holder);
        // position is an index into items. HeaderFooterAdapter subtracts its header count before
        // calling here.
        T item = items.get(position);
        // Only holders that implement PositionAware get their position field written.
        if (holder.baseHolder instanceof PositionAware) {
            holder.baseHolder.position = position;
        }
        holder.baseHolder.bind(item);
    }

    /**
     * viewType is the value getItemViewType returned for the row.
     */
    public abstract BaseHolder<T> newItemHolder(ViewGroup parent, int viewType);

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(newItemHolder(parent, viewType));
    }

    // 释放所有绑定过的holder
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Visits every holder bound since the last detach, then empties the set so a later attach
        // starts fresh.
        for (ItemViewHolder holder : viewHolders) {
            releaseHolder(holder);
        }
        viewHolders.clear();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /*
    列表中数据的个数
    */
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    private static void releaseHolder(ItemViewHolder holder) {
        if (holder != null && holder.baseHolder != null) {
            BaseHolder itemHolder = holder.baseHolder;
        }
    }

    public final boolean setItems(List<T> ts) {
        // The given list is copied, so later changes the caller makes to ts do not reach the
        // adapter. A full refresh follows.
        items = new ArrayList<>(ts);
        notifyDataSetChanged();
        return true;
    }

    public final boolean addItem(int position, T t) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // The insert index may equal the size, which appends. With three items, positions 0 to 3
        // are accepted, while 4 returns false and changes nothing.
        if (position >= 0 && position <= items.size()) {
            items.add(position, t);
            notifyItemRangeInserted(position, 1);
            return true;
        }
        return false;
    }

    public final boolean removeItem(T t) {
        boolean success;
        if (items != null) {
            // indexOf matches by equals and finds the first match, so with duplicates only the
            // first one is removed.
            int index = items.indexOf(t);
            if (success = !(index < 0 || index >= items.size())) {
                items.remove(index);
                notifyItemRangeRemoved(index, 1);
            }
        } else {
            success = false;
        }

        return success;
    }

    public final List<T> getItems() {
        // This is a read-only view of the live list, so later edits made through this adapter show
        // through it.
        return Collections.unmodifiableList(items);
    }
}
