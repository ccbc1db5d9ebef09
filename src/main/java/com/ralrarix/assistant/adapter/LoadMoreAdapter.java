/*
 * Triggers loading of the next page when a row near the end of the list is attached to the window.
 */
package com.ralrarix.assistant.adapter;

import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;

import com.velbeno.networking.paging.PagedLoader;

public abstract class LoadMoreAdapter<T> extends HeaderFooterAdapter<T> {
    public PagedLoader loadMoreHelper;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 倒数第1项或第6项出现时加载更多
    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ItemViewHolder viewHolder = ((ItemViewHolder) holder);
        super.onViewAttachedToWindow(viewHolder);
        int itemPosition = viewHolder.getAdapterPosition();
        int itemCount = getItemCount();

        // Nothing loads while no loader is set, the loader reports no more pages, or it has no
        // models yet.
        if (loadMoreHelper == null || !loadMoreHelper.hasMore || loadMoreHelper.models.isEmpty()) {
            return;
        }

        // rest counts the rows after this one: with 20 rows, position 19 gives 0 and position 14
        // gives 5.
        int rest = itemCount - 1 - itemPosition;

        if (rest == 0 || rest == 5) {
            // The call is posted to the main looper, so loadMore runs after this attach callback
            // returns rather than inside it.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreHelper.loadMore();
                }
            });
        }
    }
}
