package com.ralrarix.assistant.download;

/**
 * saveDownloadInfo stores ordinals as status, so keep this order.
 */
public enum DownloadInfo$State {
    PENDING,
    RUNNING,
    CANCELED,
    SUCCEED,
    FAILED
}
