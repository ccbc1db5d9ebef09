package com.ralrarix.assistant.http;

import com.ralrarix.assistant.http.response.ListResponse;
import com.ralrarix.assistant.http.response.PagedResponse;
import com.velbeno.networking.paging.PagedLoader;

import java.util.List;

/**
 * Pages of list replies: a first page or refresh replaces the models, later pages append.
 */
public abstract class PagedListLoader<R extends ListResponse<M>, M> extends PagedLoader<R, M> {

    @Override
    public void bindPage(R page, List<M> models) {
        // needsFirstPage() means a first page or a refresh, so the old models are dropped before
        // the new ones are added.
        if (needsFirstPage()) {
            models.clear();
        }
        // A page with null items adds nothing, though a first page still clears the list.
        if (page.getItems() != null) {
            models.addAll(page.getItems());
        }
    }

    @Override
    public boolean hasMorePages(R page) {
        return page.hasMore();
    }

    /**
     * Cursor of the page to ask for next, taken from the last cursor-paged reply; empty for a first
     * page or a refresh.
     */
    protected String nextCursor() {
        // The cast holds only for loaders whose reply type implements PagedResponse.
        return needsFirstPage() ? "" : ((PagedResponse<M>) page).getCursor();
    }
}
