/*
 * Describes one file to fetch: its source URL, where to write it, a fallback length for when the
 * server sends none, and its kind.
 */
package com.ralrarix.assistant.download;

public final class DownloadRequest {

    public String identity;
    public String url;
    public long expectedLength;
    public String filePath;
    public DownloadRequest.Type type = DownloadRequest.Type.MUSIC;
    public String extra;
    public String name;

    public enum Type {
        MUSIC, SOUND
    }
}
