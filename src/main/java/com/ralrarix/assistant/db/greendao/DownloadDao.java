/*
 * greenDAO mapping between Download objects and the DOWNLOAD table, keyed by the text IDENTITY
 * column. Properties gives each column its ordinal, Java type and column name. createTable,
 * bindValues and both readEntity methods must use that same order, 0 to 9, because statements bind
 * at ordinal plus one and cursors read at offset plus ordinal. Nullable columns map to boxed types
 * and are written or read as null, while status and lastModifiedTimestamp are NOT NULL primitives.
 */
package com.ralrarix.assistant.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DownloadDao extends AbstractDao<Download, String> {

    public static final String TABLENAME = "DOWNLOAD";

    public static class Properties {
        /**
         * The fourth argument marks IDENTITY as the primary key; it is the only property marked
         * that way.
         */
        public static final Property Identity = new Property(0, String.class, "identity", true, "IDENTITY");
        /**
         * A primitive long, matching the NOT NULL STATUS column.
         */
        public static final Property Status = new Property(1, long.class, "status", false, "STATUS");
        public static final Property Md5 = new Property(2, String.class, "md5", false, "MD5");
        public static final Property Total_bytes = new Property(3, Long.class, "total_bytes", false, "TOTAL_BYTES");
        public static final Property Url = new Property(4, String.class, "url", false, "URL");
        public static final Property File_path = new Property(5, String.class, "file_path", false, "FILE_PATH");
        public static final Property Current_bytes = new Property(6, Long.class, "current_bytes", false, "CURRENT_BYTES");
        public static final Property Type = new Property(7, Integer.class, "type", false, "TYPE");
        public static final Property Extra = new Property(8, String.class, "extra", false, "EXTRA");
        public static final Property LastModifiedTimestamp = new Property(9, long.class, "lastModifiedTimestamp", false, "LAST_MODIFIED_TIMESTAMP");
    }

    public DownloadDao(DaoConfig config) {
        super(config);
    }

    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD\" (" +
                "\"IDENTITY\" TEXT PRIMARY KEY NOT NULL ," + // 0: identity
                "\"STATUS\" INTEGER NOT NULL ," + // 1: status
                "\"MD5\" TEXT," + // 2: md5
                "\"TOTAL_BYTES\" INTEGER," + // 3: total_bytes
                "\"URL\" TEXT," + // 4: url
                "\"FILE_PATH\" TEXT," + // 5: file_path
                "\"CURRENT_BYTES\" INTEGER," + // 6: current_bytes
                "\"TYPE\" INTEGER," + // 7: type
                "\"EXTRA\" TEXT," + // 8: extra
                "\"LAST_MODIFIED_TIMESTAMP\" INTEGER NOT NULL );"); // 9: lastModifiedTimestamp
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Download entity) {
        // The statement may be reused, so clearing it first leaves skipped null fields as SQL NULL
        // instead of values bound for an earlier entity.
        stmt.clearBindings();

        String identity = entity.getIdentity();
        if (identity != null) {
            // Parameters are 1-based, so ordinal 0 binds to index 1; a null identity stays unbound
            // and then fails the NOT NULL key.
            stmt.bindString(1, identity);
        }
        // Bound without a null check because the getter returns a primitive.
        stmt.bindLong(2, entity.getStatus());

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(3, md5);
        }

        Long total_bytes = entity.getTotal_bytes();
        if (total_bytes != null) {
            stmt.bindLong(4, total_bytes);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }

        String file_path = entity.getFile_path();
        if (file_path != null) {
            stmt.bindString(6, file_path);
        }

        Long current_bytes = entity.getCurrent_bytes();
        if (current_bytes != null) {
            stmt.bindLong(7, current_bytes);
        }

        Integer type = entity.getType();
        if (type != null) {
            // The Integer type is widened to long, since SQLite stores it as INTEGER either way.
            stmt.bindLong(8, type);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(9, extra);
        }
        // The NOT NULL timestamp is bound last, at index 10, matching ordinal 9.
        stmt.bindLong(10, entity.getLastModifiedTimestamp());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the column at offset plus 0; the offset lets the row start partway into a
        // wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Download readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow the column ordinals, so a column added to the table
        // must also be added here in the same place.
        Download entity = new Download( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // identity
                cursor.getLong(offset + 1), // status
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // md5
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // total_bytes
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // file_path
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // current_bytes
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // type
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // extra
                cursor.getLong(offset + 9) // lastModifiedTimestamp
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        // Refreshes an existing object in place, field by field, in the same column order as the
        // constructor path.
        entity.setIdentity(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatus(cursor.getLong(offset + 1));
        entity.setMd5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTotal_bytes(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFile_path(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrent_bytes(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setExtra(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastModifiedTimestamp(cursor.getLong(offset + 9));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Download entity, long rowId) {
        // The key is text, so the SQLite rowid is ignored and the entity's own identity is
        // returned.
        return entity.getIdentity();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Download entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getIdentity();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows and refresh entities in place.
        return true;
    }

}
