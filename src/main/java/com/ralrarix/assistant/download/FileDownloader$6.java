package com.ralrarix.assistant.download;

import java.io.IOException;

final class FileDownloader$6 implements Runnable {
    final DownloadRequest request;
    final DownloadListener listener;

    FileDownloader$6(DownloadRequest downloadRequest, DownloadListener listener) {
        this.request = downloadRequest;
        this.listener = listener;
    }

    /**
     * Runs on a pool thread; this is the same as download() but with callbacks.
     */
    @Override
    public void run() {
        try {
            // With a listener, failures are posted to it as FAILED on the main handler instead of
            // being thrown.
            FileDownloader.downloadFile(request, listener);
        } catch (IOException ignored) {
            // Thrown only without a listener, which has nothing to report to.
        }
    }
}
