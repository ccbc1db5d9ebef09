/*
 * Supplies the paged list loader with its request: each createRequest call builds a new
 * LocalMusicRequest and passes this loader as both constructor arguments.
 */
package com.ralrarix.assistant.music;

import com.velbeno.networking.ApiRequest;
import com.ralrarix.assistant.http.PagedListLoader;
import com.ralrarix.assistant.model.Music;

final class LocalMusicDataSource extends PagedListLoader<MusicListResponse, Music> {

    @Override
    public final ApiRequest<MusicListResponse> createRequest(){
        return new LocalMusicRequest(this, this);
    }
}
