/*
 * Handler-thread task that first drops one identity from the in-memory map and then deletes its
 * stored database row.
 */
package com.ralrarix.assistant.download;

import com.ralrarix.assistant.db.DatabaseManager;

final class DownloadManager$4 implements Runnable {

    final DownloadManager manager;
    final String identity;

    DownloadManager$4(DownloadManager manager, String identity) {
        this.manager = manager;
        this.identity = identity;
    }

    @Override
    public final void run() {
        manager.downloads.remove(identity);
        DatabaseManager.getInstance().deleteDownload(identity);
    }
}
