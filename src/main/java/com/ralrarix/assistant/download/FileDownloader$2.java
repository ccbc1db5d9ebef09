/*
 * Main-thread callback posted once the body is ready to copy. It reports RUNNING with zero bytes
 * done and the total length, which may come from the server, from the request, or from a temp-file
 * count.
 */
package com.ralrarix.assistant.download;

final class FileDownloader$2 implements Runnable {

    final long totalBytes;
    final DownloadListener listener;
    final DownloadRequest request;

    FileDownloader$2(DownloadRequest downloadRequest, long totalBytes, DownloadListener downloadListener) {
        this.request = downloadRequest;
        this.totalBytes = totalBytes;
        this.listener = downloadListener;
    }

    @Override
    public final void run() {
        DownloadInfo downloadInfo = new DownloadInfo(request);
        downloadInfo.state = DownloadInfo.State.RUNNING;
        downloadInfo.downloadedBytes = 0L;
        downloadInfo.totalBytes = totalBytes;
        listener.onStateChanged(downloadInfo);
    }
}
