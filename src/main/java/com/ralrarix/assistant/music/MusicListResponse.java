/*
 * Wraps one loaded page of Music items for the list loader. It always reports no further pages,
 * error code 0 and a null error message, so items is the only data it carries.
 */
package com.ralrarix.assistant.music;

import com.ralrarix.assistant.http.response.ListResponse;
import com.ralrarix.assistant.model.Music;

import java.util.List;

final class MusicListResponse implements ListResponse<Music> {

    public List<Music> items;

    @Override
    public List<Music> getItems() {
        return items;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public int getErrorCode() {
        return 0;
    }

    @Override
    public String getErrorMessage() {
        return null;
    }
}
