package com.ralrarix.assistant.music.helper;

import android.text.TextUtils;

import com.android.volley.Response;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.http.request.ApiRequest;
import com.ralrarix.assistant.model.Music;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Where a track lives in the app folder, and how to ask the service for its download URL.
 */
public final class MusicFileHelper {

    static final String INFO_URL = "https://api.service.example/rest/n/music/info";

    /**
     * Name of the track's audio file inside the app folder; also its download and record key.
     */
    public static String getFileName(Music music) {
        // Built from the id alone: id 42 gives "42.mp3", so the same id always means the same
        // file.
        return music.mId + ".mp3";
    }

    public static File getLyricsFile(Music music) {
        // The app dir is joined without a separator, so it must end with one.
        return new File(App.getAppDir() + music.mId + ".lrc");
    }

    /**
     * Writes the track's lyrics, when it has any, to the file the player reads them from.
     */
    public static void saveLyrics(Music music) {
        if (!TextUtils.isEmpty(music.mLyrics)) {
            // Overwrites any earlier file. A write error is swallowed and the call returns
            // normally.
            try (FileWriter writer = new FileWriter(getLyricsFile(music))) {
                writer.write(music.mLyrics);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Delivers the service's full copy of the track, which carries its download URL and lyrics;
     * its lyrics are first saved where the player reads them.
     */
    public static void requestMusicInfo(Music music, final Response.Listener listener, Response.ErrorListener errorListener) {
        Map<String, String> params = new HashMap<>();
        params.put("musicId", String.valueOf(music.mId));
        // The empty body "{}" lets parseResponse read Music as T.
        new ApiRequest<Music>(INFO_URL, params, new Response.Listener<Music>() {
            @Override
            public void onResponse(Music info) {
                // The lyrics are written before the listener sees the track.
                saveLyrics(info);
                listener.onResponse(info);
            }
        }, errorListener) {
        }.enqueue();
    }
}
