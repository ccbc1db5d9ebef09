package com.ralrarix.assistant.peer;

import com.ralrarix.assistant.connection.IdleTimers;

/**
 * Runs the server of fragment.server, the instance ConnectionManager keeps so that disconnect can
 * shut it down; errors are only printed.
 */
final class ServerThread extends Thread {
    final PeerSearchFragment fragment;

    ServerThread(PeerSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        IdleTimers server = fragment.server;
        try {
            server.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
