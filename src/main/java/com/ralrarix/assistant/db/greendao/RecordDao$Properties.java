package com.ralrarix.assistant.db.greendao;

import de.greenrobot.dao.Property;

/**
 * Property metadata for the RECORD columns; only filePath is marked as primary key, and ordinals
 * follow the cursor offsets.
 */
public class RecordDao$Properties {
    public static final Property FilePath = new Property(0, String.class, "filePath", true, "FILE_PATH");
    public static final Property LastModifiedTimestamp = new Property(1, long.class, "lastModifiedTimestamp", false, "LAST_MODIFIED_TIMESTAMP");
    public static final Property Md5 = new Property(2, String.class, "md5", false, "MD5");
    public static final Property Operation = new Property(3, Integer.class, "operation", false, "OPERATION");
    public static final Property Type = new Property(4, Integer.class, "type", false, "TYPE");
    public static final Property Extra = new Property(5, String.class, "extra", false, "EXTRA");
}
