/*
 * Operations for a music player: play a Music item, read and seek the position, show or hide it,
 * refresh its progress, and report the playing file path.
 */
package com.ralrarix.assistant;

import com.ralrarix.assistant.model.Music;

/**
 * Playback contract; positions are in milliseconds.
 */
public interface PlaybackControl {

    int getCurrentPosition();
    void seekTo(int position);

    void play(Music music);
    boolean isPlaying();
    void show();
    void hide();
    void updateProgress();

    String getPlayingFilePath();
}
