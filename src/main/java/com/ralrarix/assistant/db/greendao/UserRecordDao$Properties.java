package com.ralrarix.assistant.db.greendao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity UserRecord.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class UserRecordDao$Properties {
    /**
     * Ordinals follow the column order of createTable and the cursor offsets; Identity is the only
     * primary key (the true flag).
     */
    public final static Property Identity = new Property(0, String.class, "identity", true, "IDENTITY");
    public final static Property Position = new Property(1, Integer.class, "position", false, "POSITION");
    public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
    public final static Property Extra = new Property(4, String.class, "extra", false, "EXTRA");
    public final static Property LastModifiedTimestamp = new Property(5, long.class, "lastModifiedTimestamp", false, "LAST_MODIFIED_TIMESTAMP");
}
