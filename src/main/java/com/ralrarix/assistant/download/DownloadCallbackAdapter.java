/*
 * Wraps one DownloadListener so that each state or progress callback is first saved through the
 * DownloadManager. The callback is then passed to every listener registered on the manager, and
 * last to the wrapped listener if it is not null. Both callbacks follow this order, so the record
 * is written before any listener runs.
 */
package com.ralrarix.assistant.download;

/**
 * 下载邦定回调
 */
public final class DownloadCallbackAdapter implements DownloadListener {

    final DownloadListener listener;
    final DownloadManager manager;


    public DownloadCallbackAdapter(DownloadManager downloadManager, DownloadListener listener) {
        this.manager = downloadManager;
        this.listener = listener;
    }

    @Override
    public final void onStateChanged(DownloadInfo downloadInfo) {

        manager.saveDownloadInfo(downloadInfo);

        for (DownloadListener listener : this.manager.listeners) {
            listener.onStateChanged(downloadInfo);
        }
        if (listener != null) {
            listener.onStateChanged(downloadInfo);
        }
    }

    @Override
    public final void onProgress(DownloadInfo downloadInfo) {
        this.manager.saveDownloadInfo(downloadInfo);
        for (DownloadListener listener : this.manager.listeners) {
            listener.onProgress(downloadInfo);
        }
        if (listener != null) {
            listener.onProgress(downloadInfo);
        }
    }

}
