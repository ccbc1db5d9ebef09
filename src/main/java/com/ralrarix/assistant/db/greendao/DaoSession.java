/*
 * greenDAO session that copies the shared per-DAO configs, gives each copy an identity scope of
 * the requested type, builds the three DAOs from them and registers each DAO under its entity
 * class. clear() empties the three identity caches, so later loads build fresh objects from the
 * database instead of returning cached ones.
 */
package com.ralrarix.assistant.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recordDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig userRecordDaoConfig;
    private final RecordDao recordDao;
    private final DownloadDao downloadDao;
    private final UserRecordDao userRecordDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, separate from the template config in
        // the map. A DAO class missing from the map makes get return null, and clone then throws.
        recordDaoConfig = daoConfigMap.get(RecordDao.class).clone();
        recordDaoConfig.initIdentityScope(type);

        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        userRecordDaoConfig = daoConfigMap.get(UserRecordDao.class).clone();
        userRecordDaoConfig.initIdentityScope(type);

        recordDao = new RecordDao(recordDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        userRecordDao = new UserRecordDao(userRecordDaoConfig, this);


        // Registration lets the base session send entity-typed calls, such as insert on a Record,
        // to the matching DAO.
        registerDao(Record.class, recordDao);
        registerDao(Download.class, downloadDao);
        registerDao(UserRecord.class, userRecordDao);
    }

    public void clear() {
        // Only the cached objects are dropped; the database rows are untouched.
        recordDaoConfig.getIdentityScope().clear();
        downloadDaoConfig.getIdentityScope().clear();
        userRecordDaoConfig.getIdentityScope().clear();
    }

    public RecordDao getRecordDao() {
        return recordDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public UserRecordDao getUserRecordDao() {
        return userRecordDao;
    }

}
