package com.ralrarix.assistant.model;

import com.ralrarix.assistant.http.response.ListResponse;

import java.util.List;

/**
 * The whole grid in one page, built on the phone; it never reports an error.
 */
public class MusicResponse implements ListResponse<MusicItem> {

    public List<MusicItem> items;

    @Override
    public List<MusicItem> getItems() {
        return items;
    }

    @Override
    public boolean hasMore() {
        // Always false: the whole grid is one page, so no further page is requested.
        return false;
    }

    @Override
    public int getErrorCode() {
        // Always 0, so the request interceptor never throws for this reply.
        return 0;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }
}
