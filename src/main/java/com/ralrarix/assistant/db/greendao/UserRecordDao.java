/*
 * Maps UserRecord objects to rows of the USER_RECORD table for greenDAO, using the text IDENTITY
 * column as the key instead of a numeric row id. The six columns keep one order everywhere:
 * Properties ordinals 0 to 5, the CREATE TABLE column list, the 1-based bind indexes 1 to 6 in
 * bindValues, and the cursor offsets offset+0 to offset+5 in readKey and both readEntity methods.
 * Adding or moving a column means changing all of these places together.
 */
package com.ralrarix.assistant.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_RECORD".
*/
public class UserRecordDao extends AbstractDao<UserRecord, String> {

    public static final String TABLENAME = "USER_RECORD";

    /**
     * Properties of entity UserRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks IDENTITY as the primary key, so each row is found by its identity
         * string.
         */
        public final static Property Identity = new Property(0, String.class, "identity", true, "IDENTITY");
        public final static Property Position = new Property(1, Integer.class, "position", false, "POSITION");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property Extra = new Property(4, String.class, "extra", false, "EXTRA");
        /**
         * The only primitive property, so it can never be null and maps to the NOT NULL column.
         */
        public final static Property LastModifiedTimestamp = new Property(5, long.class, "lastModifiedTimestamp", false, "LAST_MODIFIED_TIMESTAMP");
    }

    public UserRecordDao(DaoConfig config) {
        super(config);
    }

    public UserRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is reused for the index. With ifNotExists set, both statements do
        // nothing on a database that already has them. Without it, a second call fails on the
        // existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_RECORD\" (" + //
                "\"IDENTITY\" TEXT PRIMARY KEY NOT NULL ," + // 0: identity
                "\"POSITION\" INTEGER," + // 1: position
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" INTEGER," + // 3: type
                "\"EXTRA\" TEXT," + // 4: extra
                "\"LAST_MODIFIED_TIMESTAMP\" INTEGER NOT NULL );"); // 5: lastModifiedTimestamp
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_RECORD_POSITION ON USER_RECORD" +
                " (\"POSITION\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserRecord entity) {
        // Clearing first matters when a statement is bound again. A null field skips its bind
        // call, so its parameter stays NULL instead of keeping a value from an earlier entity.
        stmt.clearBindings();
 
        String identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindString(1, identity);
        }
 
        Integer position = entity.getPosition();
        if (position != null) {
            stmt.bindLong(2, position);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(5, extra);
        }
        // Bound without a null check because the getter yields a primitive long, which also
        // satisfies the NOT NULL column.
        stmt.bindLong(6, entity.getLastModifiedTimestamp());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is the first
        // column after it.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserRecord readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so a NULL becomes a Java null. The NOT NULL timestamp
        // is read straight into the long.
        UserRecord entity = new UserRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // identity
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // position
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // extra
            cursor.getLong(offset + 5) // lastModifiedTimestamp
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserRecord entity, int offset) {
        // Fills an existing instance in place, using the same column order and null rules as the
        // constructor form above.
        entity.setIdentity(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPosition(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setExtra(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastModifiedTimestamp(cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(UserRecord entity, long rowId) {
        // The insert's row id is not used, because the key is the entity's own identity string,
        // which is set before the insert.
        return entity.getIdentity();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(UserRecord entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getIdentity();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
