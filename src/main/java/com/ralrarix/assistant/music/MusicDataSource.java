/*
 * Supplies the music list's pages: the paging base class gets its network request from
 * createRequest, which builds a MusicRequest given this loader in both arguments.
 */
package com.ralrarix.assistant.music;

import com.velbeno.networking.ApiRequest;
import com.ralrarix.assistant.http.PagedListLoader;
import com.ralrarix.assistant.model.MusicItem;
import com.ralrarix.assistant.model.MusicResponse;

/**
 * Music data loader
 */

final class MusicDataSource extends PagedListLoader<MusicResponse, MusicItem> {
    @Override
    public final ApiRequest<MusicResponse> createRequest() {
        return new MusicRequest(this, this);
    }
}
