/*
 * Base for fragments that show a paged list in a RecyclerView. onCreateView builds the adapter, a
 * state handler and a PagedLoader from subclass factory methods. It then registers itself as the
 * loader's listener and starts the first load. Loader callbacks drive the handler's loading, empty
 * and error tips, and they copy the loader's models into the adapter.
 */
package com.ralrarix.assistant.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.velbeno.networking.paging.PageListener;
import com.velbeno.networking.paging.PagedLoader;
import com.ralrarix.assistant.R;
import com.ralrarix.assistant.adapter.LoadMoreAdapter;

public abstract class BaseListFragment<T> extends Fragment implements PageListener {

    RecyclerView recyclerView;
    public LoadMoreAdapter<T> adapter;
    public ListStateHandler stateHandler;

    public PagedLoader<?, T> dataSource;

    private SwipeRefreshLayout refreshLayout;
    private View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.common_list_fragment, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_view);

        // Swipe-to-refresh is disabled here, so the refresh listener below fires only once
        // something enables the layout.
        refreshLayout.setEnabled(false);

        recyclerView.setLayoutManager(createLayoutManager());

        adapter = createAdapter();

        // This must come after createAdapter, because the default ListStateController reads
        // recyclerView and adds its loading footer to getAdapter() in its constructor.
        stateHandler = createStateHandler();

        dataSource = createDataSource();
        // The fragment is registered before loadMore starts the first page, so that page's
        // callbacks reach it. Those callbacks use stateHandler and adapter, which is why both are
        // built first.
        dataSource.addListener(this);
        dataSource.loadMore();

        adapter.loadMoreHelper = dataSource;
        recyclerView.setAdapter(adapter);

        // attach the item decoration to the list
        recyclerView.addItemDecoration(createItemDecoration());

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                dataSource.refresh();
            }
        });

        return rootView;
    }

    @Override
    public final void onLoadingStateChanged(boolean isLoading) {
        // Callbacks that arrive when there is no activity, or when it is finishing, are ignored.
        if ((getActivity() != null) && (!getActivity().isFinishing())) {
            stateHandler.setRefreshing(isLoading);
        }
    }

    @Override
    public void onPageResult(boolean isFirstLoad, boolean hasMore) {
        if ((getActivity() != null) && (!getActivity().isFinishing())) {
            stateHandler.hideLoading();
            stateHandler.hideEmptyTip();
            // Replaces the adapter's items with every model the loader holds, not only the newest
            // page.
            adapter.setItems(dataSource.getModels());
            // With no items, showEmptyTip puts up the empty tip.
            if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                stateHandler.showEmptyTip();
            }
        }
    }

    @Override
    public final void onLoadFailed(boolean isFirstLoad, VolleyError volleyError) {
        stateHandler.hideLoading();
        stateHandler.showError(isFirstLoad, volleyError);
    }

    public final void retry() {
        dataSource.refresh();
    }

    /**
     * Hook that ListStateController calls when refreshing starts. It returns false by default.
     */
    public boolean shouldResetOnRefresh() {
        return false;
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    public RecyclerView.ItemDecoration createItemDecoration() {
        return new CommonItemDecoration();
    }

    public final LoadMoreAdapter<T> getAdapter() {
        return adapter;
    }

    public abstract LoadMoreAdapter<T> createAdapter();

    public ListStateHandler createStateHandler() {
        return new ListStateController(this);
    }

    public abstract PagedLoader<?, T> createDataSource();

}
