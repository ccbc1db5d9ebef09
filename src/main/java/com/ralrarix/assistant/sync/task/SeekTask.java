package com.ralrarix.assistant.sync.task;

import com.assistant.protocol.message.SeekRequest;

/**
 * Tells the peer to seek the track it plays to position (ms); the peer plays the same file, so the
 * file name is not sent.
 */
public final class SeekTask extends PeerTask {

    final int position;

    public SeekTask(int position, String fileName) {
        this.position = position;
    }

    @Override
    public void run() {
        SeekRequest request = new SeekRequest();
        request.id = nextRequestId();
        request.position = position;
        // Code 210 carries only the id and the position, with no media item.
        send(210, request.id, request);
    }
}
