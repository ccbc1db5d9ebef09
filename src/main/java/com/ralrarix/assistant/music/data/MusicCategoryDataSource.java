package com.ralrarix.assistant.music.data;

import com.ralrarix.assistant.http.PagedListLoader;
import com.ralrarix.assistant.http.request.ApiRequest;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.response.MusicsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages of one catalogue category's tracks.
 */
public final class MusicCategoryDataSource extends PagedListLoader<MusicsResponse, Music> {

    static final String URL = "https://api.service.example/rest/n/music/category";

    private final int enterType;
    private final long categoryId;

    public MusicCategoryDataSource(int enterType, long categoryId) {
        this.enterType = enterType;
        this.categoryId = categoryId;
    }

    @Override
    public ApiRequest<MusicsResponse> createRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", String.valueOf(categoryId));
        params.put("enterType", String.valueOf(enterType));
        // Empty for the first page or a refresh; otherwise the cursor of the last reply.
        params.put("pcursor", nextCursor());
        // The empty body makes an anonymous subclass, so parseResponse can read MusicsResponse as
        // T.
        return new ApiRequest<MusicsResponse>(URL, params, this, this) {
        };
    }
}
