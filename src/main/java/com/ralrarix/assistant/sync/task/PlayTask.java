package com.ralrarix.assistant.sync.task;

import com.assistant.protocol.message.PlayRequest;

/**
 * Tells the peer to play this sound (an asset path) or track (a file name in the app folder, with
 * its JSON).
 */
public final class PlayTask extends PeerTask {

    final String path;
    final int type;
    final String json;

    public PlayTask(String path, int type) {
        // Passing null lets mediaItem take a track's JSON from its sync record.
        this(path, type, null);
    }

    public PlayTask(String path, int type, String json) {
        this.path = path;
        this.type = type;
        this.json = json;
    }

    @Override
    public void run() {
        PlayRequest request = new PlayRequest();
        request.id = nextRequestId();
        request.item = mediaItem(path, type, json);
        // Code 206 is the play message.
        send(206, request.id, request);
    }
}
