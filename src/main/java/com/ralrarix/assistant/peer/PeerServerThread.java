package com.ralrarix.assistant.peer;

import com.ralrarix.assistant.connection.PeerServer;

/**
 * Runs the server of fragment.server, the instance ConnectionManager keeps so that disconnect can
 * shut it down; errors are only printed.
 */
final class PeerServerThread extends Thread {
    final PeerSearchFragment fragment;

    PeerServerThread(PeerSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        PeerServer server = fragment.server;
        try {
            server.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
