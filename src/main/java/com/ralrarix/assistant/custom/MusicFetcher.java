package com.ralrarix.assistant.custom;

import com.velbeno.networking.ApiRequest;
import com.ralrarix.assistant.http.PagedListLoader;
import com.ralrarix.assistant.model.MusicItem;
import com.ralrarix.assistant.model.MusicResponse;

/**
 * Paged loader for music items; each page request is built by CustomRecordLoader, which receives
 * this fetcher twice.
 */
final class MusicFetcher
        extends PagedListLoader<MusicResponse, MusicItem> {

    @Override
    public ApiRequest<MusicResponse> createRequest() {
        return new CustomRecordLoader(this, this);
    }
}
