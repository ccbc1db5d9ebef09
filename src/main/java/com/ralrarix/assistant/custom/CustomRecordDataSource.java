package com.ralrarix.assistant.custom;

import com.velbeno.networking.ApiRequest;
import com.ralrarix.assistant.http.PagedListLoader;
import com.ralrarix.assistant.model.MusicItem;
import com.ralrarix.assistant.model.MusicResponse;

/**
 * Paged loader for the custom board's records; each page request is a CustomRecordRequest, which
 * receives this data source twice, as its listener and its error listener.
 */
final class CustomRecordDataSource
        extends PagedListLoader<MusicResponse, MusicItem> {

    /**
     * Called for every page. Each call builds a new request, and each request returns the full
     * record list.
     */
    @Override
    public ApiRequest<MusicResponse> createRequest() {
        return new CustomRecordRequest(this, this);
    }
}
