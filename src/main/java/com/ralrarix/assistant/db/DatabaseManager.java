/*
 * Lazily created, process-wide access point to the app's greenDAO database, holding one DAO each
 * for records, downloads and user records. The first getInstance call opens the writable database
 * "assistant-db" with the application context and builds a session; later calls reuse them. The
 * methods wrap single DAO calls: the load methods return lists of rows, the get methods return the
 * first match or null, and the inserts overwrite any row with the same primary key.
 */
package com.ralrarix.assistant.db;

import android.database.sqlite.SQLiteDatabase;

import com.ralrarix.assistant.App;
import com.ralrarix.assistant.db.greendao.DaoMaster;
import com.ralrarix.assistant.db.greendao.DaoSession;
import com.ralrarix.assistant.db.greendao.Download;
import com.ralrarix.assistant.db.greendao.DownloadDao;
import com.ralrarix.assistant.db.greendao.Record;
import com.ralrarix.assistant.db.greendao.RecordDao;
import com.ralrarix.assistant.db.greendao.UserRecord;
import com.ralrarix.assistant.db.greendao.UserRecordDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DatabaseManager {
    private static DatabaseManager instance = null;

    private final RecordDao mRecordDao;
    private final DownloadDao mDownloadDao;
    private final UserRecordDao mUserRecordDao;

    /**
     * Synchronized, so that two threads making the first call at the same time still build only
     * one instance. The database is opened on whichever thread calls first.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    private DatabaseManager() {
        // greenDAO's DevOpenHelper creates the tables when the database is new and drops and
        // recreates them when the schema version changes. A null factory uses the default cursors.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.getAppContext(), "assistant-db", null);
        SQLiteDatabase database = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(database);
        DaoSession session = daoMaster.newSession();
        mRecordDao = session.getRecordDao();
        mDownloadDao = session.getDownloadDao();
        mUserRecordDao = session.getUserRecordDao();

    }

    public List<Record> loadRecords() {
        QueryBuilder<Record> builder = mRecordDao.queryBuilder();
        // No ordering is applied, so rows come back in whatever order SQLite returns them.
        return builder.list();
    }

    public List<Download> loadDownloadInfo() {
        QueryBuilder<Download> builder = mDownloadDao.queryBuilder();
        return builder.list();
    }

    public Record getRecord(String filePath) {
        QueryBuilder<Record> builder = mRecordDao.queryBuilder();
        builder.where(RecordDao.Properties.FilePath.eq(filePath));
        List<Record> records = builder.list();
        // FILE_PATH is the primary key, so at most one row matches; an empty result gives null.
        return (records == null || records.isEmpty()) ? null : records.get(0);
    }

    public List<Download> loadDownloadInfo(int status) {
        QueryBuilder<Download> builder = mDownloadDao.queryBuilder();
        // Returns only the downloads whose STATUS column equals the given value; the int is
        // compared against a long column.
        builder.where(DownloadDao.Properties.Status.eq(status));
        return builder.list();
    }

    public void insertOrReplaceDownload(Download download) {
        // Inserts the download, or replaces the existing row with the same identity.
        mDownloadDao.insertOrReplace(download);
    }

    public void insertOrReplaceRecord(Record record) {
        mRecordDao.insertOrReplace(record);
    }

    public void deleteRecord(String filePath) {
        // Deletes by primary key (the file path); an absent key deletes nothing.
        mRecordDao.deleteByKey(filePath);
    }

    public void deleteDownload(String identity) {
        mDownloadDao.deleteByKey(identity);
    }

    //    ---------------------------------UserRecord---------------------------------
    public List<UserRecord> loadCustomUserRecords() {
        QueryBuilder<UserRecord> builder = mUserRecordDao.queryBuilder();
        // Sorted ascending by position, so the list comes back in slot order.
        builder.orderAsc(UserRecordDao.Properties.Position);
        return builder.list();
    }

    public UserRecord getUserRecord(String identity) {
        QueryBuilder<UserRecord> builder = mUserRecordDao.queryBuilder();
        builder.where(UserRecordDao.Properties.Identity.eq(identity));
        List<UserRecord> records = builder.list();
        // Identity is matched exactly; with no match the result is null.
        return (records == null || records.isEmpty()) ? null : records.get(0);
    }

    public void deleteUserRecord(String identity) {
        // Removes the row whose primary key is this identity; an absent identity deletes nothing.
        mUserRecordDao.deleteByKey(identity);
    }

    public void insertOrReplaceUserRecord(UserRecord userRecord) {
        mUserRecordDao.insertOrReplace(userRecord);
    }
}
