package com.ralrarix.assistant.download;

/**
 * Ordinals are stored by saveDownloadInfo, so append new values only.
 */
public enum DownloadRequest$Type {
    MUSIC, SOUND
}
