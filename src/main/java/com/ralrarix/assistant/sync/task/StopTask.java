package com.ralrarix.assistant.sync.task;

import com.assistant.protocol.message.StopRequest;

/**
 * Tells the peer to stop what it plays, as this phone does before it starts another sound.
 */
public final class StopTask extends PeerTask {

    @Override
    public void run() {
        StopRequest request = new StopRequest();
        request.id = nextRequestId();
        // Code 207 carries only the request id, so the peer stops whatever it is playing.
        send(207, request.id, request);
    }
}
