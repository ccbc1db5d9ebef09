package com.ralrarix.assistant.peer;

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
        try {
            // An exception ends this thread after its stack trace is printed; the server is not
            // started again here.
            fragment.server.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
