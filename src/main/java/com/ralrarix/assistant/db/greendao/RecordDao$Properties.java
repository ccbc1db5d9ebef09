package com.ralrarix.assistant.db.greendao;

import de.greenrobot.dao.e;

/**
 * Property metadata for the RECORD columns; only filePath is marked as primary key, and ordinals
 * follow the cursor offsets.
 */
public class RecordDao$Properties {
    public static final e FilePath = new e(0, String.class, "filePath", true, "FILE_PATH");
    public static final e LastModifiedTimestamp = new e(1, long.class, "lastModifiedTimestamp", false, "LAST_MODIFIED_TIMESTAMP");
    public static final e Md5 = new e(2, String.class, "md5", false, "MD5");
    public static final e Operation = new e(3, Integer.class, "operation", false, "OPERATION");
    public static final e Type = new e(4, Integer.class, "type", false, "TYPE");
    public static final e Extra = new e(5, String.class, "extra", false, "EXTRA");
}
