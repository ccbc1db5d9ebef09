package com.ralrarix.assistant.sync.task;

import com.assistant.proto.nano.SyncItem;
import com.assistant.protocol.message.SyncStartMessage;
import com.ralrarix.assistant.connection.ConnectionHolder;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the sync of a new connection: offers the peer every file this phone has recorded (code
 * 203). The peer answers with a status for the request id carried in total, then sends its own
 * files.
 */
public final class SyncAllTask extends PeerTask {

    /**
     * The connection just made; the message goes out through ConnectionManager, which writes to it.
     */
    public SyncAllTask(ConnectionHolder connection) {
    }

    @Override
    public void run() {
        SyncStartMessage message = new SyncStartMessage();
        // No known items, so every record is offered.
        message.items = syncItems(DatabaseManager.getInstance().loadRecords(), null);
        // The request id goes in total, not the item count, and the peer's status reply is matched
        // on it.
        message.total = nextRequestId();
        send(203, message.total, message);
    }

    /**
     * One item per record, leaving out those the peer has already announced with the same md5.
     */
    static SyncItem[] syncItems(List<Record> records, SyncItem[] known) {
        List<SyncItem> items = new ArrayList<>();
        for (Record record : records) {
            if (!isKnown(record, known)) {
                // A record missing its operation or type counts as 0, which means action 0
                // (download).
                int action = record.getOperation() != null ? record.getOperation() : 0;
                int type = record.getType() != null ? record.getType() : 0;
                // The record's timestamp becomes lastModified, which the peer compares with its
                // own file before deleting.
                items.add(syncItem(action, record.getFilePath(), record.getMd5(), record.getExtra(), type,
                        record.getLastModifiedTimestamp()));
            }
        }
        return items.toArray(new SyncItem[items.size()]);
    }

    private static boolean isKnown(Record record, SyncItem[] known) {
        if (known != null) {
            for (SyncItem item : known) {
                // Both path and md5 must match, so a different version of the same file is still
                // offered. A record with a null md5 never matches, and a known item without file
                // info is skipped.
                if (item.file != null && item.file.path.equals(record.getFilePath())
                        && item.file.md5.equals(record.getMd5())) {
                    return true;
                }
            }
        }
        return false;
    }
}
