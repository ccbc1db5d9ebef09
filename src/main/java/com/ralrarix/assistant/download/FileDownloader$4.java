/*
 * Final success callback. It reports SUCCEED with the file's checksum and sets downloaded and
 * total bytes to the same length, so a progress display ends at 100 percent even if the last
 * throttled update was skipped.
 */
package com.ralrarix.assistant.download;

final class FileDownloader$4 implements Runnable {

    final long length;
    final String md5;
    final DownloadListener listener;
    final DownloadRequest request;

    FileDownloader$4( DownloadRequest downloadRequest, String md5, long length, DownloadListener downloadListener) {
        this.request = downloadRequest;
        this.md5 = md5;
        this.length = length;
        this.listener = downloadListener;
    }

    @Override
    public final void run() {
        DownloadInfo downloadInfo = new DownloadInfo(this.request);
        downloadInfo.md5 = this.md5;
        downloadInfo.state = DownloadInfo.State.SUCCEED;
        downloadInfo.downloadedBytes = this.length;
        downloadInfo.totalBytes = this.length;
        this.listener.onStateChanged(downloadInfo);
    }
}
