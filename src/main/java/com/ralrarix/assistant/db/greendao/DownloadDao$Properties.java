package com.ralrarix.assistant.db.greendao;

import de.greenrobot.dao.e;

/**
 * Property metadata for the DOWNLOAD columns; each ordinal must match its cursor offset and only
 * identity is marked as primary key.
 */
public class DownloadDao$Properties {
    public static final e Identity = new e(0, String.class, "identity", true, "IDENTITY");
    public static final e Status = new e(1, long.class, "status", false, "STATUS");
    public static final e Md5 = new e(2, String.class, "md5", false, "MD5");
    public static final e Total_bytes = new e(3, Long.class, "total_bytes", false, "TOTAL_BYTES");
    /**
     * Typed as Long so a missing size stays null instead of becoming 0.
     */
    public static final e Url = new e(4, String.class, "url", false, "URL");
    public static final e File_path = new e(5, String.class, "file_path", false, "FILE_PATH");
    public static final e Current_bytes = new e(6, Long.class, "current_bytes", false, "CURRENT_BYTES");
    public static final e Type = new e(7, Integer.class, "type", false, "TYPE");
    public static final e Extra = new e(8, String.class, "extra", false, "EXTRA");
    /**
     * Primitive type because the column is NOT NULL.
     */
    public static final e LastModifiedTimestamp = new e(9, long.class, "lastModifiedTimestamp", false, "LAST_MODIFIED_TIMESTAMP");
}
