package com.ralrarix.assistant;

import com.ralrarix.assistant.model.Music;

/**
 * Playback contract; the mode values are defined by the implementations.
 */
public interface PlaybackControl {

    int getMode();
    void setMode(int mode);

    void play(Music music);
    boolean isPlaying();
    void pause();
    void stop();
    void skipNext();

    String getTitle();
}
