package com.ralrarix.assistant.sync.task;

import com.assistant.protocol.message.ResumeRequest;

/**
 * Tells the peer that this sound or track resumed at position (ms).
 */
public final class ResumeTask extends PeerTask {

    final int position;
    final String path;
    final int type;

    public ResumeTask(int position, String path, int type) {
        this.position = position;
        this.path = path;
        this.type = type;
    }

    @Override
    public void run() {
        ResumeRequest request = new ResumeRequest();
        request.id = nextRequestId();
        request.item = mediaItem(path, type, null);
        request.position = position;
        // Code 209; like pause, the position is in ms and comes with the media item.
        send(209, request.id, request);
    }
}
