/*
 * greenDAO mapping between Record objects and the RECORD table, keyed by the text FILE_PATH
 * column. Properties fixes the six columns at ordinals 0 to 5. createTable, bindValues and both
 * readEntity methods follow that order, binding at ordinal plus one and reading at offset plus
 * ordinal. Only lastModifiedTimestamp is a NOT NULL primitive; the other non-key columns are
 * nullable and map to boxed types or strings.
 */
package com.ralrarix.assistant.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class RecordDao extends AbstractDao<Record, String> {

    public static final String TABLENAME = "RECORD";

    public static class Properties {
        /**
         * FILE_PATH is the only property marked as primary key; DatabaseManager's lookups and
         * deletes by path depend on it.
         */
        public static final Property FilePath = new Property(0, String.class, "filePath", true, "FILE_PATH");
        public static final Property LastModifiedTimestamp = new Property(1, long.class, "lastModifiedTimestamp", false, "LAST_MODIFIED_TIMESTAMP");
        public static final Property Md5 = new Property(2, String.class, "md5", false, "MD5");
        public static final Property Operation = new Property(3, Integer.class, "operation", false, "OPERATION");
        public static final Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public static final Property Extra = new Property(5, String.class, "extra", false, "EXTRA");
    }

    public RecordDao(DaoConfig config) {
        super(config);
    }

    public RecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which throws if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD\" (" +
                "\"FILE_PATH\" TEXT PRIMARY KEY NOT NULL ," + // 0: filePath
                "\"LAST_MODIFIED_TIMESTAMP\" INTEGER NOT NULL ," + // 1: lastModifiedTimestamp
                "\"MD5\" TEXT," + // 2: md5
                "\"OPERATION\" INTEGER," + // 3: operation
                "\"TYPE\" INTEGER," + // 4: type
                "\"EXTRA\" TEXT);"); // 5: extra
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Record entity) {
        // The statement may be reused, so clearing it first keeps a null field from inheriting the
        // previous entity's value.
        stmt.clearBindings();

        String filePath = entity.getFilePath();
        if (filePath != null) {
            // A null path stays unbound and fails the NOT NULL primary key on insert.
            stmt.bindString(1, filePath);
        }
        // The primitive timestamp is always bound; an unset one is written as 0.
        stmt.bindLong(2, entity.getLastModifiedTimestamp());

        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(3, md5);
        }

        Integer operation = entity.getOperation();
        if (operation != null) {
            // The Integer is widened to long for SQLite's INTEGER column.
            stmt.bindLong(4, operation);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(6, extra);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key comes from the first column of this entity's range in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Record readEntity(Cursor cursor, int offset) {
        // Arguments are passed in the order of the Record constructor; a null column becomes a
        // null field.
        Record entity = new Record( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // filePath
                cursor.getLong(offset + 1), // lastModifiedTimestamp
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // md5
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // operation
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // extra
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Record entity, int offset) {
        // Overwrites every field of the given object, including its key, from the current cursor
        // row.
        entity.setFilePath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLastModifiedTimestamp(cursor.getLong(offset + 1));
        entity.setMd5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOperation(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setExtra(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected String updateKeyAfterInsert(Record entity, long rowId) {
        // The key is text, so the SQLite rowid is ignored and the entity's file path is returned.
        return entity.getFilePath();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(Record entity) {
        // A null entity gives a null key.
        if (entity != null) {
            return entity.getFilePath();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows and refresh objects in place.
        return true;
    }

}
