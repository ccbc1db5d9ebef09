/*
 * Keeps the known downloads in an in-memory map backed by the database, and holds the listeners
 * that DownloadCallbackAdapter notifies. Every change to the map runs on one background
 * HandlerThread. The startup load posted by the constructor therefore runs before any later put or
 * remove, and puts and removes apply in the order they were posted. saveDownloadInfo writes to the
 * database on the caller's thread, while the matching map update is queued.
 */
package com.ralrarix.assistant.download;

import android.os.Handler;
import android.os.HandlerThread;

import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.Download;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class DownloadManager {

    /*下载监听*/
    final Set<DownloadListener> listeners = new HashSet<>();
    /*下载的信息*/
    Map<String, Download> downloads = Collections.synchronizedMap(new HashMap<String, Download>());
    private Handler handler;

    public DownloadManager() {

        HandlerThread thread = new HandlerThread("download");
        thread.start();
        handler = new Handler(thread.getLooper());
        handler.post(new DownloadManager$1(this));
    }

    public void putDownload(String identity, Download download) {
        handler.post(new DownloadManager$3(this, identity, download));
    }

    void saveDownloadInfo(DownloadInfo info) {
        Download download = new Download();
        download.setIdentity(info.request.identity);
        download.setUrl(info.request.url);
        download.setFile_path(info.request.filePath);
        download.setMd5(info.md5);
        // State and type are stored as enum ordinals, so SUCCEED is saved as 3 and SOUND as 1.
        // Reordering either enum changes how stored rows read back.
        download.setStatus(info.state.ordinal());
        download.setExtra(info.request.extra);
        download.setType(info.request.type.ordinal());
        DatabaseManager.getInstance().insertOrReplaceDownload(download);
        putDownload(info.request.identity, download);
    }

    public final void removeDownload(final String identity) {
        handler.post(new DownloadManager$4(this, identity));
    }


    /**
     * Reads the synchronized map directly, so a put or remove still waiting on the handler may not
     * be visible yet.
     */
    public final Download getDownload(String identity) {
        return this.downloads.get(identity);
    }
}
