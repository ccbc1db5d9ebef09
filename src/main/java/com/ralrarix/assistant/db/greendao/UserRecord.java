package com.ralrarix.assistant.db.greendao;

/**
 * Entity mapped to table "USER_RECORD": one slot of the custom board, keyed by the sound's asset
 * path or the track's file name; position is the slot index.
 */
public class UserRecord {

    /**
     * Used as the key of UserRecordCache.recordsByIdentity, where a duplicate identity replaces
     * the earlier record.
     */
    private String identity;
    /**
     * Boxed and may be null. CustomRecordRequest rewrites it to the list index when the list is
     * loaded from the database.
     */
    private Integer position;
    private String name;
    /**
     * Copied into MusicItem.mType. The value -1 is taken by the footer item in
     * CustomRecordRequest.
     */
    private Integer type;
    private String extra;
    private long lastModifiedTimestamp;

    public UserRecord() {
    }

    public UserRecord(String identity, Integer position, String name, Integer type, String extra,
                      long lastModifiedTimestamp) {
        this.identity = identity;
        this.position = position;
        this.name = name;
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

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
