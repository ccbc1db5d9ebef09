package com.ralrarix.assistant.peer;

import com.ralrarix.assistant.connection.IdleTimers;

/**
 * Starts a new IdleTimers on the same port as fragment.server, not the stored instance; errors are
 * only printed.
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
            new IdleTimers(server.port).run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
