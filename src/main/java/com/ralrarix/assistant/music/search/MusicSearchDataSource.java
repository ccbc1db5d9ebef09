package com.ralrarix.assistant.music.search;

import com.ralrarix.assistant.http.PagedListLoader;
import com.ralrarix.assistant.http.request.ApiRequest;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.response.MusicsResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages of the catalogue tracks matching a keyword; a new keyword takes effect on the next refresh.
 */
public final class MusicSearchDataSource extends PagedListLoader<MusicsResponse, Music> {

    static final String URL = "https://api.service.example/rest/n/music/search";

    private String keyword;

    public MusicSearchDataSource(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Takes effect on the next request; pages already loaded keep the results of the old keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public ApiRequest<MusicsResponse> createRequest() {
        Map<String, String> params = new HashMap<>();
        // A null keyword is sent as an empty string.
        params.put("keyword", keyword == null ? "" : keyword);
        params.put("pcursor", nextCursor());
        return new ApiRequest<MusicsResponse>(URL, params, this, this) {
        };
    }
}
