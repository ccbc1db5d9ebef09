/*
 * Failure callback carrying the Throwable that stopped the download, so a listener sees the cause
 * together with the FAILED state. It needs a non-null listener.
 */
package com.ralrarix.assistant.download;

final class FileDownloader$8 implements Runnable {

    final DownloadRequest request;
    final Throwable error;
    final DownloadListener listener;

    FileDownloader$8(DownloadRequest downloadRequest, Throwable error, DownloadListener downloadListener) {
        this.request = downloadRequest;
        this.error = error;
        this.listener = downloadListener;
    }

    /**
     * Built in the catches of downloadFile and doDownload, for any failure of a download.
     */
    @Override
    public final void run() {
        DownloadInfo downloadInfo = new DownloadInfo(this.request);
        downloadInfo.state = DownloadInfo.State.FAILED;
        downloadInfo.error = this.error;
        this.listener.onStateChanged(downloadInfo);
    }
}
