package com.ralrarix.assistant.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.dp;

import com.velbeno.networking.paging.PagedLoader;

public abstract class LoadMoreAdapter<T> extends HeaderFooterAdapter {
    public PagedLoader loadMoreHelper;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 倒数第1项或第6项出现时加载更多
    @Override
    public final void b(dp holder) {
        ItemViewHolder viewHolder = ((ItemViewHolder) holder);
        super.b(viewHolder);
        int itemPosition = viewHolder.d();
        int itemCount = a();

        // Nothing loads without a helper, when it reports no more pages, or before any model has
        // been loaded.
        if (loadMoreHelper == null || !loadMoreHelper.hasMore || loadMoreHelper.models.isEmpty()) {
            return;
        }

        // rest is the number of rows after this one: 0 means the last row, 5 the sixth from last.
        int rest = itemCount - 1 - itemPosition;

        if (rest == 0 || rest == 5) {
            // Posted to the main looper so the load starts after this callback returns.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadMoreHelper.loadMore();
                }
            });
        }
    }
}
