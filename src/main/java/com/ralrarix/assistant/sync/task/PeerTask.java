package com.ralrarix.assistant.sync.task;

import com.assistant.proto.nano.Envelope;
import com.assistant.proto.nano.SyncItem;
import com.assistant.protocol.message.MediaItem;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.connection.ConnectionManager;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.Record;
import com.ralrarix.assistant.download.DownloadRequest;

import java.io.File;

/**
 * Base of the tasks that tell the connected phone what this one does. Each message goes out in an
 * envelope of its code and is kept under its request id until the peer replies; without a
 * connection nothing is sent.
 */
abstract class PeerTask implements Runnable {

    /**
     * Port of this phone's FileServer, where the peer downloads the files it is told about.
     */
    static final int FILE_PORT = 10000;

    static int nextRequestId() {
        // The cast keeps the low 32 bits of the random long, so an id can be negative.
        return (int) App.nextRandomLong();
    }

    static void send(int type, int requestId, MessageNano message) {
        ConnectionManager manager = ConnectionManager.getInstance();
        // Without a connection the message is dropped and nothing is kept under its id.
        if (!manager.isConnected()) {
            return;
        }
        Envelope envelope = new Envelope();
        envelope.type = type;
        envelope.payload = MessageNano.toByteArray(message);
        // The request is stored before it is dispatched, so it is already there when the reply for
        // this id comes back.
        manager.putRequest(requestId, envelope);
        manager.dispatch(envelope);
    }

    /**
     * The sound or track a playback message is about; a track without JSON takes the one kept in
     * its sync record, so the peer can show it.
     */
    static MediaItem mediaItem(String path, int type, String json) {
        // Only tracks look up their record. Sounds are asset paths, and a caller's JSON is never
        // replaced.
        if (json == null && type == DownloadRequest.Type.MUSIC.ordinal()) {
            Record record = DatabaseManager.getInstance().getRecord(path);
            json = record != null ? record.getExtra() : null;
        }
        MediaItem item = new MediaItem();
        // Empty strings stand in for null in every string field written to the message before
        // MessageNano.toByteArray serializes it.
        item.path = nonNull(path);
        item.type = type;
        item.json = nonNull(json);
        return item;
    }

    /**
     * A file under the app folder, offered for download from this phone's FileServer (action 0)
     * or to be deleted (action 1).
     */
    static SyncItem syncItem(int action, String path, String md5, String extra, int type, long lastModified) {
        SyncItem item = new SyncItem();
        item.action = action;
        // This phone's address; the peer downloads offered files from host:FILE_PORT.
        item.host = nonNull(ConnectionManager.getInstance().getLocalAddress());
        item.port = FILE_PORT;
        item.requestId = nextRequestId();
        item.file = new SyncItem.FileInfo();
        item.file.path = nonNull(path);
        item.file.md5 = nonNull(md5);
        // File.length gives 0 for a file that does not exist, such as one just deleted.
        item.file.size = new File(App.getAppDir() + path).length();
        item.file.extra = nonNull(extra);
        item.file.type = type;
        item.file.lastModified = lastModified;
        return item;
    }

    static String nonNull(String value) {
        return value != null ? value : "";
    }
}
