package com.ralrarix.assistant.event;

import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.model.Music;

/**
 * Fields are public and mutable, so a receiver can change an event after it is posted.
 */
public final class PlayerEvent {

    public PlayerEvent.State state;

    public int type;

    public Music music;

    public String message;

    public PlayerEvent(Music music, PlayerEvent.State state) {
        this.state = state;
        this.music = music;
        // Music events always take the ordinal of DownloadRequest.Type.MUSIC as their type, so
        // reordering that enum changes this value.
        this.type = DownloadRequest.Type.MUSIC.ordinal();
    }

    /**
     * Used for events without a Music object; music stays null here.
     */
    public PlayerEvent(PlayerEvent.State state, int type, String message) {
        this.state = state;
        this.type = type;
        this.message = message;
    }

    /**
     * Playback transitions carried by PlayerEvent.
     */
    public enum State {
        PLAY, PAUSE, RESUME, STOP
    }
}
