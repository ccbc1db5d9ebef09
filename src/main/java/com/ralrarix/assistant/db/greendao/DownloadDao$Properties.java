package com.ralrarix.assistant.db.greendao;

import de.greenrobot.dao.Property;

/**
 * Property metadata for the DOWNLOAD columns; each ordinal must match its cursor offset and only
 * identity is marked as primary key.
 */
public class DownloadDao$Properties {
    public static final Property Identity = new Property(0, String.class, "identity", true, "IDENTITY");
    public static final Property Status = new Property(1, long.class, "status", false, "STATUS");
    public static final Property Md5 = new Property(2, String.class, "md5", false, "MD5");
    public static final Property Total_bytes = new Property(3, Long.class, "total_bytes", false, "TOTAL_BYTES");
    /**
     * Typed as Long so a missing size stays null instead of becoming 0.
     */
    public static final Property Url = new Property(4, String.class, "url", false, "URL");
    public static final Property File_path = new Property(5, String.class, "file_path", false, "FILE_PATH");
    public static final Property Current_bytes = new Property(6, Long.class, "current_bytes", false, "CURRENT_BYTES");
    public static final Property Type = new Property(7, Integer.class, "type", false, "TYPE");
    public static final Property Extra = new Property(8, String.class, "extra", false, "EXTRA");
    /**
     * Primitive type because the column is NOT NULL.
     */
    public static final Property LastModifiedTimestamp = new Property(9, long.class, "lastModifiedTimestamp", false, "LAST_MODIFIED_TIMESTAMP");
}
