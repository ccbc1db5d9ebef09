package com.ralrarix.assistant.peer;

import android.util.Log;

import com.ralrarix.assistant.connection.FileServer;

/**
 * Runs the file server on port 10000; an error is logged and the thread ends.
 */
final class FileServerThread extends Thread {
    final PeerSearchFragment fragment;

    FileServerThread(PeerSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // 10000 must stay equal to PeerTask.FILE_PORT, the port every outgoing SyncItem tells
            // the peer to download from.
            new FileServer(10000).start(5000, true);
        } catch (Exception e) {
            Log.d("testtttt", "file server " + e.getMessage());
        }
    }
}
