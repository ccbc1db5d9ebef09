/*
 * Applies the peer's list of sync items to local files and replies once every item is settled.
 * handle resets the shared counters and skips any item whose path has a '..' segment. It skips
 * downloads whose stored md5 already matches, deletes outdated local files and starts asynchronous
 * downloads for the rest. remaining counts the items not yet settled: skipped and deleted items
 * decrement it inline, and the shared listener decrements it as each download succeeds or fails.
 * finishIfDone sends the status for requestId once the count reaches zero. Subclasses supply the
 * items and the request id, and may react through onFinished.
 */
package com.ralrarix.assistant.net.handler2;

import android.text.TextUtils;
import android.widget.Toast;

import com.assistant.proto.nano.SyncItem;
import com.google.gson.Gson;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.db.DatabaseManager;
import com.ralrarix.assistant.db.greendao.Download;
import com.ralrarix.assistant.db.greendao.Record;
import com.ralrarix.assistant.download.DownloadInfo;
import com.ralrarix.assistant.download.DownloadListener;
import com.ralrarix.assistant.download.FileDownloader;
import com.ralrarix.assistant.download.DownloadRequest;
import com.ralrarix.assistant.model.Music;
import com.ralrarix.assistant.music.helper.MusicFileHelper;
import com.ralrarix.assistant.utils.MessageSender;

import io.netty.channel.ChannelHandlerContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * base class for messages carrying a list of sync items
 */

public abstract class AbstractSyncHandler<T extends MessageNano> implements MessageHandler<T> {
    /**
     * Maps a file path to its stored Record; rebuilt from the database on every handle call and
     * used only to compare md5 values before downloading.
     */
    private Map<String, Record> recordsByPath = new HashMap<>();
    /**
     * Shared by handle and the download listener; handle resets it and requestId at the start of
     * every call.
     */
    int remaining;
    int requestId;
    /**
     * Returning null or an empty array makes handle send the completion status straight away.
     */
    protected abstract SyncItem[] getEntries(T t);

    //the request id to reply when sync completed
    protected abstract int getId(T t);

    /**
     * Shared by handle and the listener to parse a music item's JSON extra into a Music object.
     */
    Gson gson = new Gson();

    @Override
    public void handle(ChannelHandlerContext ctx, T msg) {
        SyncItem[] entries = getEntries(msg);
        // The reset happens before the empty check, so an empty request still replies with its own
        // id, because finishIfDone then sees remaining at 0.
        recordsByPath.clear();
        requestId = getId(msg);
        remaining = 0;
        if (entries == null || entries.length == 0) {
            // 1 no need sync, send status directly
            finishIfDone();
            return;
        }
        // 2 sync database load all records
        List<Record> records = DatabaseManager.getInstance().loadRecords();
        if (records != null) {
            for (Record record : records) {
                recordsByPath.put(record.getFilePath(), record);
            }
        }
        // Set to the full count before the loop so inline decrements cannot reach zero early.
        // Example: with three items, one matching md5 goes 3 to 2 and one delete goes 2 to 1. The
        // status is sent only when the third item's download listener takes it to 0.
        remaining = entries.length;
        for (SyncItem item : entries) {
            // 3 find relative file
            if ((item.action == 0 || item.action == 1) && !isWithinBase(item.file.path)) {
                remaining--;
                finishIfDone();
                continue;
            }
            switch (item.action) {
                case 0:
                    Record localRecord = recordsByPath.get(item.file.path);
                    // An item is skipped only when a record exists for the same path and its
                    // non-null md5 equals the item's; a missing record or a different md5
                    // downloads the file again.
                    if (localRecord != null && localRecord.getMd5() != null && localRecord.getMd5().equals(item.file.md5)) {
                        // consume remaining
                        remaining--;
                        finishIfDone();
                        continue;
                    }
                    DownloadRequest request = new DownloadRequest();
                    // The file is fetched over HTTP from the item's host and port, with the
                    // relative path as the fileName query value, and saved under the app directory
                    // at that same path. request.name keeps the relative path, which the listener
                    // later stores as the record's key.
                    request.url = "http://" + item.host + ":" + item.port + "/?fileName=" + item.file.path;
                    request.filePath = App.getAppDir() + item.file.path;
                    request.expectedLength = item.file.size;
                    request.name = item.file.path;
                    request.extra = item.file.extra;
                    // A music item's extra holds a JSON Music object. Any lyrics in it are written
                    // to its lyrics file before the download starts, and a write failure is
                    // ignored without affecting the item's count.
                    if (item.file.type == DownloadRequest.Type.MUSIC.ordinal()) {
                        request.type = DownloadRequest.Type.MUSIC;
                        Music music = gson.fromJson(item.file.extra, Music.class);
                        if (music != null && !TextUtils.isEmpty(music.mLyrics)) {
                            // writer lyrics to the corresponding path
                            BufferedWriter writer = null;
                            try {
                                writer = new BufferedWriter(new FileWriter(MusicFileHelper.getLyricsFile(music)));
                                writer.write(music.mLyrics);
                            } catch (IOException e) {
                            } finally {
                                try {
                                    if (writer != null) {
                                        writer.close();
                                    }
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                    // This item's decrement happens later in the listener, when the download
                    // succeeds or fails.
                    FileDownloader.downloadAsync(request, listener);
                    break;
                case 1:
                    File file = new File(App.getAppDir() + item.file.path);
                    // delete the local file if it is older than the one in the request
                    if (file.lastModified() < item.file.lastModified) {
                        file.delete();
                    }
                    remaining--;
                    finishIfDone();
                    // remove task
                    App.getDownloadManager().removeDownload(item.file.path);
                    break;
            }
        }
    }

    /**
     * One listener serves every download that handle starts, so each result is settled against the
     * current requestId and remaining.
     */
    private DownloadListener listener = new DownloadListener() {
        @Override
        public void onStateChanged(DownloadInfo info) {
            switch (info.state) {
                case SUCCEED:
                    remaining--;
                    // finishIfDone runs before the Record is written, so the completion status can
                    // go out before this file's record is stored.
                    finishIfDone();
                    Record record = new Record();
                    record.setOperation(0);
                    record.setFilePath(info.request.name);
                    record.setLastModifiedTimestamp(System.currentTimeMillis());
                    record.setMd5(info.md5);
                    record.setExtra(info.request.extra);
                    record.setType(info.request.type.ordinal());
                    // Keyed by the relative path, so the next sync's md5 comparison finds it.
                    DatabaseManager.getInstance().insertOrReplaceRecord(record);
                    // add download list
                    if (info.request.type == DownloadRequest.Type.MUSIC) {
                        // Any exception from parsing extra or storing the Download row is
                        // swallowed; the item was already counted as settled above.
                        try {
                            Music music = gson.fromJson(info.request.extra, Music.class);
                            if (music != null) {
                                Download download = new Download();
                                download.setIdentity(MusicFileHelper.getFileName(music));
                                download.setUrl(music.mUrl);
                                download.setExtra(info.request.extra);
                                download.setType(info.request.type.ordinal());
                                download.setStatus(DownloadInfo.State.SUCCEED.ordinal());
                                download.setFile_path(MusicFileHelper.getFileName(music));
                                download.setMd5(info.md5);
                                download.setLastModifiedTimestamp(System.currentTimeMillis());
                                download.setTotal_bytes(info.totalBytes);
                                DatabaseManager.getInstance().insertOrReplaceDownload(download);
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                // error occurred
                case FAILED:
                    remaining--;
                    if (info.error != null) {
                        // A failed download is reported with code 1 and still counts as settled,
                        // so the completion status follows once the rest finish. With no error
                        // object, nothing is sent or shown for it.
                        MessageSender.sendFailure(requestId, 1, info.error.getMessage());
                        Toast.makeText(App.getAppContext(), info.error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    finishIfDone();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgress(DownloadInfo info) {
        }
    };

    /**
     * Rejects a path when any segment, split on '/' or '\', is exactly '..'. 'music/../x.mp3'
     * fails, while 'a/b..c.mp3' and a null path pass.
     */
    private static boolean isWithinBase(String path) {
        if (path == null) {
            return true;
        }
        for (String part : path.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the status only at exactly zero; it is called on every settling path, so most calls do
     * nothing.
     */
    final void finishIfDone() {
        if (remaining == 0) {
            MessageSender.sendStatus(requestId);
            onFinished();
        }
    }

    /**
     * Hook for subclasses, called right after the status is sent; the default does nothing.
     */
    protected void onFinished() {

    }
}
