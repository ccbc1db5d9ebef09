/*
 * Throttled progress callback carrying the bytes copied so far and the total length, delivered
 * through onProgress rather than onStateChanged. For example, 40960 of 102400 bytes lets a
 * listener show 40 percent.
 */
package com.ralrarix.assistant.download;

final class FileDownloader$3 implements Runnable {

    final long totalBytes;
    final long downloadedBytes;
    final DownloadListener listener;
    final DownloadRequest request;

    FileDownloader$3(DownloadRequest downloadRequest, long downloadedBytes, long totalBytes, DownloadListener downloadListener) {
        this.request = downloadRequest;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.listener = downloadListener;
    }

    /**
     * A fresh snapshot is built for each callback, so listeners may keep it.
     */
    @Override
    public final void run() {
        DownloadInfo downloadInfo = new DownloadInfo(this.request);
        downloadInfo.state = DownloadInfo.State.RUNNING;
        downloadInfo.downloadedBytes = this.downloadedBytes;
        downloadInfo.totalBytes = this.totalBytes;
        this.listener.onProgress(downloadInfo);
    }
}
