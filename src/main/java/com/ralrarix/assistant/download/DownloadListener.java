package com.ralrarix.assistant.download;

/**
 * FileDownloader posts each callback to App.getMainHandler() with a fresh DownloadInfo.
 */
public interface DownloadListener {
    void onStateChanged(DownloadInfo info);

    void onProgress(DownloadInfo info);
}
