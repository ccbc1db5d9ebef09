package com.ralrarix.assistant.sync.task;

import com.assistant.proto.nano.SyncItem;
import com.ralrarix.assistant.App;

import java.io.File;

/**
 * Offers a file just downloaded here to the peer, which fetches it from this phone's FileServer.
 */
public final class UploadFileTask extends PeerTask {

    final String fileName;
    final String md5;
    final String extra;
    final int type;

    public UploadFileTask(String fileName, String md5, String extra, int type) {
        this.fileName = fileName;
        this.md5 = md5;
        this.extra = extra;
        this.type = type;
    }

    @Override
    public void run() {
        // Uses the local file's modification time, or 0 if it is missing. Action 0 tells the peer
        // to download the file.
        long lastModified = new File(App.getAppDir() + fileName).lastModified();
        SyncItem item = syncItem(0, fileName, md5, extra, type, lastModified);
        // Same code 205 as a delete; the peer tells them apart by the action.
        send(205, item.requestId, item);
    }
}
