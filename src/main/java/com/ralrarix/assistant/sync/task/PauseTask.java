package com.ralrarix.assistant.sync.task;

import com.assistant.protocol.message.PauseRequest;

/**
 * Tells the peer that this sound or track was paused at position (ms).
 */
public final class PauseTask extends PeerTask {

    final int position;
    final String path;
    final int type;

    public PauseTask(int position, String path, int type) {
        this.position = position;
        this.path = path;
        this.type = type;
    }

    @Override
    public void run() {
        PauseRequest request = new PauseRequest();
        request.id = nextRequestId();
        // A track with no JSON takes it from its sync record. Codes used by these tasks are 206
        // play, 207 stop, 208 pause, 209 resume and 210 seek.
        request.item = mediaItem(path, type, null);
        request.position = position;
        send(208, request.id, request);
    }
}
