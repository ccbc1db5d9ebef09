package com.ralrarix.assistant.sync.task;

import com.assistant.protocol.message.SyncDataMessage;
import com.assistant.protocol.message.SyncStartMessage;
import com.ralrarix.assistant.db.DatabaseManager;

/**
 * Second half of a sync, run once the peer's files have arrived: offers the peer this phone's own
 * files (code 204), except those it has just sent. Its status reply ends the sync.
 */
public final class SyncRecordsTask extends PeerTask {

    final SyncStartMessage start;

    public SyncRecordsTask(SyncStartMessage start) {
        this.start = start;
    }

    @Override
    public void run() {
        SyncDataMessage message = new SyncDataMessage();
        // Leaves out files the peer listed with the same path and md5, so they are not sent back.
        // With no start message, every record is offered.
        message.items = SyncAllTask.syncItems(DatabaseManager.getInstance().loadRecords(),
                start != null ? start.items : null);
        // Total again holds the request id that the closing status reply answers.
        message.total = nextRequestId();
        send(204, message.total, message);
    }
}
