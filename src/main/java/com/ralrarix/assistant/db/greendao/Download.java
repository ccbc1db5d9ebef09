package com.ralrarix.assistant.db.greendao;

/**
 * Entity mapped to table "DOWNLOAD": one file fetched into the app folder, keyed by identity;
 * status is a DownloadInfo.State ordinal and type a DownloadRequest.Type ordinal.
 */
public class Download {

    private String identity;
    /**
     * Primitive, so never null; a new Download() starts at 0.
     */
    private long status;
    private String md5;
    /**
     * total_bytes and current_bytes are boxed and stay null until set, for example on a row that
     * has not been sized yet.
     */
    private Long total_bytes;
    private String url;
    private String file_path;
    private Long current_bytes;
    /**
     * Boxed and nullable, unlike status; callers must check before unboxing.
     */
    private Integer type;
    private String extra;
    /**
     * Primitive. The no-arg constructor leaves it at 0, not at the current time.
     */
    private long lastModifiedTimestamp;

    /**
     * Strings and boxed fields start null; status and lastModifiedTimestamp start at 0.
     */
    public Download() {
    }

    /**
     * Arguments follow the field order. total_bytes and current_bytes are both Long, so swapping
     * them still compiles.
     */
    public Download(String identity, long status, String md5, Long total_bytes, String url, String file_path,
                    Long current_bytes, Integer type, String extra, long lastModifiedTimestamp) {
        this.identity = identity;
        this.status = status;
        this.md5 = md5;
        this.total_bytes = total_bytes;
        this.url = url;
        this.file_path = file_path;
        this.current_bytes = current_bytes;
        this.type = type;
        this.extra = extra;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Long getTotal_bytes() {
        return total_bytes;
    }

    public void setTotal_bytes(Long total_bytes) {
        this.total_bytes = total_bytes;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public Long getCurrent_bytes() {
        return current_bytes;
    }

    public void setCurrent_bytes(Long current_bytes) {
        this.current_bytes = current_bytes;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }
}
