package com.ralrarix.assistant.net.handler2;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.assistant.proto.nano.SyncItem;
import com.google.gson.Gson;
import com.google.protobuf.nano.MessageNano;
import com.ralrarix.assistant.App;
import com.ralrarix.assistant.R;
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

/**
 * 用于处理单个同步项
 */
public final class SyncItemHandler implements MessageHandler {
    @Override
    public final void handle(ChannelHandlerContext ctx, MessageNano msg) {
        final SyncItem item = (SyncItem) msg;
        // Actions 0 and 1 both turn the peer's path into a local file under the app folder, so a
        // path with a ".." segment is refused before either runs. Other actions skip this check.
        if ((item.action == 0 || item.action == 1) && !isWithinBase(item.file.path)) {
            MessageSender.sendFailure(item.requestId, 1, "invalid file path");
            return;
        }
        // 2 判断操作
        if (item.action == 0) {
            // 3下载
            DownloadRequest request = new DownloadRequest();
            request.url = "http://" + item.host + ":" + item.port + "/?fileName=" + item.file.path;
            request.name = item.file.path;
            // Plain concatenation adds no separator, so the local copy has exactly the peer's
            // relative path under the app folder.
            request.filePath = App.getAppDir() + item.file.path;

            // The wire type is compared with the enum ordinal, so reordering DownloadRequest.Type
            // changes what each received value means.
            if (item.file.type == DownloadRequest.Type.MUSIC.ordinal()) {
                request.type = DownloadRequest.Type.MUSIC;
                if (!TextUtils.isEmpty(item.file.extra)) {
                    Gson gson = new Gson();
                    Music music = gson.fromJson(item.file.extra, Music.class);
                    // Lyrics are written before the download starts. If the write fails, it is
                    // only logged and the track is still downloaded.
                    if (!TextUtils.isEmpty(music.mLyrics)) {
                        // writer lyrics to the corresponding path
                        BufferedWriter writer = null;
                        try {
                            writer = new BufferedWriter(new FileWriter(MusicFileHelper.getLyricsFile(music)));
                            writer.write(music.mLyrics);
                        } catch (IOException e) {
                            Log.d("testtttt", e.getMessage());
                        } finally {
                            try {
                                if (writer != null) {
                                    // Closing also flushes the buffered text. An error on close is
                                    // ignored.
                                    writer.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    }

                }
            }
            FileDownloader.downloadAsync(request, new DownloadListener() {
                @Override
                public void onStateChanged(DownloadInfo info) {
                    // Only SUCCEED and FAILED answer the peer; every other state is ignored.
                    switch (info.state) {
                        case SUCCEED:
                            // 下载完成后回复状态，并写入数据库
                            MessageSender.sendStatus(item.requestId);
                            // Operation 0 records the file as present. SyncAllTask later sends
                            // this operation as the action, so the peer is offered it for
                            // download.
                            Record record = new Record();
                            record.setOperation(0);
                            record.setFilePath(info.request.name);
                            // The record holds the time of this download, not the peer's
                            // lastModified.
                            record.setLastModifiedTimestamp(System.currentTimeMillis());
                            record.setMd5(info.md5);
                            record.setExtra(item.file.extra);
                            record.setType(item.file.type);
                            DatabaseManager.getInstance().insertOrReplaceRecord(record);
                            // add download list
                            if (info.request.type == DownloadRequest.Type.MUSIC) {
                                // A malformed extra only skips the download-list entry. The status
                                // reply and the sync record above are already done.
                                try {
                                    Gson gson = new Gson();
                                    Music music = gson.fromJson(item.file.extra, Music.class);
                                    if (music != null) {
                                        Download download = new Download();
                                        // Identity and file path come from the music JSON, not
                                        // from item.file.path.
                                        download.setIdentity(MusicFileHelper.getFileName(music));
                                        download.setUrl(music.mUrl);
                                        download.setExtra(item.file.extra);
                                        download.setType(info.request.type.ordinal());
                                        download.setStatus(DownloadInfo.State.SUCCEED.ordinal());
                                        download.setFile_path(MusicFileHelper.getFileName(music));
                                        download.setMd5(info.md5);
                                        download.setLastModifiedTimestamp(System.currentTimeMillis());
                                        download.setTotal_bytes(info.totalBytes);
                                        DatabaseManager.getInstance().insertOrReplaceDownload(download);
                                    }
                                } catch (Exception e) {
                                    Log.d("testtttt", "download record " + e.getMessage());
                                }
                            }
                            break;
                        case FAILED:
                            Toast.makeText(App.getAppContext(), "downloadFailed = " + info.error.getMessage(), Toast.LENGTH_SHORT).show();
                            // 通知上层失败
                            MessageSender.sendFailure(item.requestId, 1, info.error.getMessage());
                            break;
                        default:
                    }
                }

                @Override
                public void onProgress(DownloadInfo info) {
                    Log.d("testttttt", "download progress current  "+ info.downloadedBytes + "   total = "+ info.totalBytes);
                }


            });
        } else if (item.action == 1) {
            // 远端有一个新文件,需要删除本地同名文件
            String path = item.file.path;
            File file = new File(App.getAppDir() + path);
            // 本地文件必须小于或等于传过来的时间
            if (file.lastModified() > item.file.lastModified) {
                MessageSender.sendFailure(item.requestId, 123, App.getAppContext().getString(R.string.new_file_in_peer));
            } else {
                // 删除本地文件
                if (file.delete()) {
                    // 删除成功，回复状态
                    MessageSender.sendStatus(item.requestId);
                } else {
                    // This uses the same code 123 and text as the newer-local-file case.
                    MessageSender.sendFailure(item.requestId, 123, App.getAppContext().getString(R.string.new_file_in_peer));
                }
                // remove task
                App.getDownloadManager().removeDownload(path);
            }
        }
    }

    /**
     * Splits on both / and \ and rejects only segments that are exactly "..". For example,
     * "music/../x" is rejected and "a..b" passes. A null path passes.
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
}
