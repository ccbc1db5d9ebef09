package com.ralrarix.assistant.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.a.a;
import de.greenrobot.dao.a_2;
import de.greenrobot.dao.c;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Creates the three DAOs over one database and registers each for its entity class.
 */
public class DaoSession extends c {

    private final a recordDaoConfig;
    private final a downloadDaoConfig;
    private final a userRecordDaoConfig;
    private final RecordDao recordDao;
    private final DownloadDao downloadDao;
    private final UserRecordDao userRecordDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends a_2<?, ?>>, a> daoConfigMap) {
        super(db);

        // Each config is copied before the identity scope type is applied, so the shared map
        // entries are left unchanged.
        recordDaoConfig = daoConfigMap.get(RecordDao.class).a();
        recordDaoConfig.a(type);

        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).a();
        downloadDaoConfig.a(type);

        userRecordDaoConfig = daoConfigMap.get(UserRecordDao.class).a();
        userRecordDaoConfig.a(type);

        recordDao = new RecordDao(recordDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        userRecordDao = new UserRecordDao(userRecordDaoConfig, this);


        registerDao(Record.class, recordDao);
        registerDao(Download.class, downloadDao);
        registerDao(UserRecord.class, userRecordDao);
    }

    /**
     * Clears each DAO's identity scope; later reads build fresh entity objects from the database.
     */
    public void clear() {
        recordDaoConfig.j.a();
        downloadDaoConfig.j.a();
        userRecordDaoConfig.j.a();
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
