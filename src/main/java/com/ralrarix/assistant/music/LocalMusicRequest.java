/*
 * Builds the local music list from the database, not from the network response. Each download
 * stored with status SUCCEED and type MUSIC has its extra JSON decoded back into a Music, and the
 * result is wrapped in a MusicListResponse.
 */
package com.ralrarix.assistant.music;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.Download;
import com.ralrarix.assistant.download.DownloadInfo;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.http.request.BaseHttpRequest;
import com.ralrarix.assistant.model.Music;

import java.util.ArrayList;
import java.util.List;

final class LocalMusicRequest extends BaseHttpRequest {

    @Override
    public Object parseResponse(NetworkResponse response) {
        List<Music> mDataList = new ArrayList<>();
        List<Download> downloads =
                DatabaseManager.getInstance().loadDownloadInfo(DownloadInfo.State.SUCCEED.ordinal());
        // With no finished downloads the list stays empty and no footer entry is added.
        if (downloads != null && !downloads.isEmpty()) {
            for (Download download : downloads) {
                if (download.getType() == DownloadRequest.Type.MUSIC.ordinal()) {
                    // The extra field holds the Music JSON that MusicItemViewHolder writes when it
                    // starts the download.
                    mDataList.add(new Gson()
                            .fromJson(download.getExtra(), Music.class));
                }
            }
            // The mId -1 entry is the footer that LocalMusicAdapter renders as view type 5. It is
            // added only while the player is attached.
            if (App.getMusicPlayer().attached) {
                Music music = new Music();
                music.mId = -1;
                mDataList.add(music);
            }
        }
        MusicListResponse musicListResponse = new MusicListResponse();
        musicListResponse.items = mDataList;
        return musicListResponse;
    }

    public LocalMusicRequest(Response.Listener listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }
}
