package com.ralrarix.assistant;

import com.ralrarix.assistant.model.Music;

/**
 * Playback contract; the positions are defined by the implementations.
 */
public interface PlaybackControl {

    int getCurrentPosition();
    void seekTo(int position);

    void play(Music music);
    boolean isPlaying();
    void pause();
    void stop();
    void refreshProgress();

    String getTitle();
}
