/*
 * Loads a list page by page over ApiRequest. loadMore asks the subclass for the next request and
 * sends it. On success, hasMorePages and bindPage update hasMore and models, the page is stored
 * and listeners are told; on failure, listeners are only notified. The loadingInProgress,
 * refreshing and currentRequest flags are reset only in onResponse or onErrorResponse, so the
 * subclass's request must report to this loader or further loads stay blocked. refresh marks the
 * next load as a first page and clears the queue's cache before it.
 */
package com.velbeno.networking.paging;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ClearCacheRequest;
import com.velbeno.networking.ApiRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class PagedLoader<PAGE, MODEL> implements ErrorListener, Listener<PAGE>
{
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler        MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private        ApiRequest<PAGE> currentRequest;
    private        boolean          loadingInProgress;
    public         PAGE             page;
    public         boolean          hasMore = true;
    public         boolean          refreshing;
    public final   List<MODEL>      models = new ArrayList<>();
    public final   List<PageListener> listeners = new ArrayList<>();

    public final void loadMore() {
        // && binds tighter than ||, so this stops while a load runs, or when no pages remain
        // unless a refresh is pending; hasMore false with refreshing true still loads.
        if (this.loadingInProgress || !this.hasMore && !this.refreshing) {
            return;
        }

        ApiRequest<PAGE> request = this.createRequest();
        // A null request ends paging without any listener callback.
        if (request == null) {
            this.hasMore = false;
        } else {
            this.loadingInProgress = true;
            this.currentRequest = request;
            this.sendRequest();
        }

    }

    public final void refresh() {
        // If a load is already running, loadMore returns at once and this flag is cleared when
        // that load finishes.
        this.refreshing = true;
        this.loadMore();
    }

    public final void addListener(PageListener listener) {
        this.listeners.add(listener);
    }

    public final boolean needsFirstPage() {
        return this.page == null || this.refreshing;
    }

    private void sendRequest() {
        // Listeners hear about the load before the request is queued.
        this.notifyLoading(this.needsFirstPage(), false);
        if (this.refreshing) {
            // A refresh clears the queue's cache before loading again
            ApiRequest<PAGE>    request = this.currentRequest;
            // Added to the queue before the page request, with no completion callback.
            ClearCacheRequest clearRequest = new ClearCacheRequest(request.provider.getQueue().getCache(), null);
            request.provider.getQueue().add(clearRequest);
        }

        this.currentRequest.enqueue();
    }

    @Override
    public final void onResponse(PAGE response) {
        this.handleResult(response, false);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Read before refreshing is cleared, so a failed refresh reports firstPage true; page,
        // models and hasMore stay unchanged, so loadMore can retry.
        boolean firstPage = this.needsFirstPage();
        this.loadingInProgress = false;
        this.refreshing = false;
        this.currentRequest = null;

        for (PageListener listener : listeners) {
            listener.onLoadFailed(firstPage, error);
        }

    }

    private void handleResult(PAGE response, boolean fromCache) {
        boolean finished = true;
        if (fromCache && response == null) {
            this.sendRequest();
            finished = false;
        }

        // Computed before page is assigned: the first response sees page null and reports true,
        // and later ones report false unless a refresh is pending.
        boolean firstPage = this.needsFirstPage();
        if (response != null) {
            this.hasMore = this.hasMorePages(response);
            // bindPage gets the live list; this class never clears models, so dropping old entries
            // on refresh is up to bindPage.
            this.bindPage(response, this.models);
            this.page = response;

            for (PageListener listener : listeners) {
                listener.onPageResult(firstPage, fromCache);
            }
        }

        if (finished) {
            this.loadingInProgress = false;
            this.refreshing = false;
            this.currentRequest = null;
        }

    }

    private void notifyLoading(boolean firstPage, boolean isLoading) {

        for (PageListener listener : listeners) {
            listener.onLoadingStateChanged(firstPage);
        }
    }

    public final List<MODEL> getModels() {
        // Returns a copy so callers cannot change the loader's list; the elements themselves are
        // shared.
        List<MODEL> list = new ArrayList<>(this.models.size());
        list.addAll(this.models);
        return list;
    }

    public abstract void bindPage(PAGE page, List<MODEL> models);

    public abstract boolean hasMorePages(PAGE page);

    /**
     * Returning null here marks the end of the pages.
     */
    public abstract ApiRequest<PAGE> createRequest();
}
