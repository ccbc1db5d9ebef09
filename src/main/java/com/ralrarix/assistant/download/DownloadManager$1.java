/*
 * Runs on the manager's handler thread at startup and fills the in-memory downloads map from the
 * stored rows, keyed by identity. A null or empty list leaves the map untouched.
 */
package com.ralrarix.assistant.download;

import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.Download;

import java.util.List;

final class DownloadManager$1 implements Runnable {

    final DownloadManager manager;

    DownloadManager$1(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        List<Download> list = DatabaseManager.getInstance().loadDownloadInfo();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (Download download : list) {
            manager.downloads.put(download.getIdentity(), download);
        }
    }
}
