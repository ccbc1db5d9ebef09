/*
 * A mutable snapshot of one download, holding its request, state, byte counts, failure and
 * checksum.
 */
package com.ralrarix.assistant.download;

public final class DownloadInfo implements Cloneable {
    public final DownloadRequest request;
    /**
     * New infos start PENDING. DownloadManager stores the State ordinal as the status, so the
     * order of these constants must not change.
     */
    public DownloadInfo.State state = DownloadInfo.State.PENDING;
    public long downloadedBytes;
    public long totalBytes;
    public Throwable error;
    public String md5;

    public DownloadInfo(DownloadRequest request) {
        this.request = request;
    }

    @Override
    public final Object clone() {
        DownloadInfo result = new DownloadInfo(this.request);
        result.state = this.state;
        result.downloadedBytes = this.downloadedBytes;
        result.totalBytes = this.totalBytes;
        result.error = this.error;
        return result;
    }

    public enum State {
        PENDING, RUNNING, CANCELED, SUCCEED, FAILED
    }
}
