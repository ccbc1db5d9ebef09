package com.ralrarix.assistant.sync.task;

import com.assistant.proto.nano.SyncItem;

/**
 * Tells the peer that this file was deleted here, so it deletes its copy unless that is newer.
 */
public final class FileDeletedTask extends PeerTask {

    final String fileName;

    public FileDeletedTask(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void run() {
        // Action 1 asks the peer to delete. With the current time as lastModified, the peer keeps
        // its copy only if it changed later.
        SyncItem item = syncItem(1, fileName, null, null, 0, System.currentTimeMillis());
        send(205, item.requestId, item);
    }
}
