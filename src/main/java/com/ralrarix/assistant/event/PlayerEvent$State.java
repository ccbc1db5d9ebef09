package com.ralrarix.assistant.event;

/**
 * Playback transitions carried by PlayerEvent.
 */
public enum PlayerEvent$State {
        PLAY, PAUSE, RESUME, STOP
    }
