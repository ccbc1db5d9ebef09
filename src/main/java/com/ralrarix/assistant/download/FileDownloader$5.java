/*
 * Reports FAILED for a request with no error attached. Unlike the other callbacks, it does nothing
 * when the listener is null.
 */
package com.ralrarix.assistant.download;

final class FileDownloader$5 implements Runnable {

    final DownloadListener listener;
    final DownloadRequest request;

    FileDownloader$5(DownloadListener listener, DownloadRequest request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            DownloadInfo downloadInfo = new DownloadInfo(this.request);
            downloadInfo.state = DownloadInfo.State.FAILED;
            this.listener.onStateChanged(downloadInfo);
        }
    }
}
