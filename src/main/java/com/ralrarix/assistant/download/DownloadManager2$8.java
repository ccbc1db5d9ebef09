package com.ralrarix.assistant.download;

final class DownloadManager2$8 implements Runnable {

    final DownloadRequest request;
    final Exception error;
    final DownloadListener listener;

    DownloadManager2$8(DownloadRequest downloadRequest, Exception error, DownloadListener downloadListener) {
        this.request = downloadRequest;
        this.error = error;
        this.listener = downloadListener;
    }

    /**
     * Built only in downloadFile's catch, for a failure before or after the transfer.
     */
    @Override
    public final void run() {
        DownloadInfo downloadInfo = new DownloadInfo(this.request);
        downloadInfo.state = DownloadInfo.State.FAILED;
        downloadInfo.error = this.error;
        this.listener.onStateChanged(downloadInfo);
    }
}
