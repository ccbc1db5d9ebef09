package com.ralrarix.assistant.download;

final class DownloadManager2$5 implements Runnable {

    final DownloadListener listener;
    final DownloadRequest request;
    final Throwable error;

    DownloadManager2$5(DownloadListener listener, DownloadRequest request, Throwable error) {
        this.listener = listener;
        this.request = request;
        this.error = error;
    }

    /**
     * Reports FAILED with its error but no byte counts; a null listener makes this do nothing.
     */
    @Override
    public final void run() {
        if (this.listener != null) {
            DownloadInfo downloadInfo = new DownloadInfo(this.request);
            downloadInfo.state = DownloadInfo.State.FAILED;
            downloadInfo.error = this.error;
            this.listener.onStateChanged(downloadInfo);
        }
    }
}
