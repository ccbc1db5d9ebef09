/*
 * Handler-thread task that puts one download into the manager's map under the given identity,
 * replacing any earlier entry for it.
 */
package com.ralrarix.assistant.download;

import com.ralrarix.assistant.db.greendao.Download;

final class DownloadManager$3 implements Runnable {

    final DownloadManager manager;
    final String identity;
    final Download download;

    DownloadManager$3(DownloadManager manager, String identity, Download download) {
        this.manager = manager;
        this.identity = identity;
        this.download = download;
    }

    @Override
    public final void run() {
        manager.downloads.put(identity, download);
    }
}
