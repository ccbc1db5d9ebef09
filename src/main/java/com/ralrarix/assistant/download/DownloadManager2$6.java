package com.ralrarix.assistant.download;

final class DownloadManager2$6 implements Runnable {
    final DownloadRequest request;
    final DownloadListener listener;

    DownloadManager2$6(DownloadRequest downloadRequest, DownloadListener listener) {
        this.request = downloadRequest;
        this.listener = listener;
    }

    /**
     * Runs on a pool thread; this is the same as download() but with callbacks.
     */
    @Override
    public void run() {
        DownloadManager2.downloadFile(request, listener);
    }
}
