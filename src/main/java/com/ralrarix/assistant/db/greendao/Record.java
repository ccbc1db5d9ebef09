/*
 * Plain entity for one RECORD row, keyed by file path, with a modification timestamp, md5, and
 * optional operation, type and extra fields. RecordDao builds it through the six-argument
 * constructor in column order and writes it back through the getters.
 */
package com.ralrarix.assistant.db.greendao;

/**
 * Entity mapped to table "RECORD".
 */
public class Record {

    private String filePath;
    /**
     * A primitive long, so a record whose timestamp was never set is stored as 0 in the NOT NULL
     * column.
     */
    private long lastModifiedTimestamp;
    private String md5;
    /**
     * Boxed, so that a missing value is stored as SQL NULL and read back as null.
     */
    private Integer operation;
    private Integer type;
    private String extra;

    public Record() {
    }

    /**
     * Sets only the key; the timestamp stays 0 and the other fields stay null.
     */
    public Record(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Parameter order follows the table's column order, which RecordDao.readEntity relies on.
     */
    public Record(String filePath, long lastModifiedTimestamp, String md5, Integer operation, Integer type, String extra) {
        this.filePath = filePath;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
        this.md5 = md5;
        this.operation = operation;
        this.type = type;
        this.extra = extra;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    public void setLastModifiedTimestamp(long lastModifiedTimestamp) {
        this.lastModifiedTimestamp = lastModifiedTimestamp;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Integer getOperation() {
        return operation;
    }

    public void setOperation(Integer operation) {
        this.operation = operation;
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

}
