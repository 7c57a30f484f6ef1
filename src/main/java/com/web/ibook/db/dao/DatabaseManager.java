/*
 * Owns the single writable SQLite database and the one greenDAO session that every manager here
 * gets from getDaoSession, so they all share one entity cache.
 */
package com.web.ibook.db.dao;

import android.database.sqlite.SQLiteDatabase;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.db.greendao.BookDaoMaster;
import com.web.ibook.db.greendao.BookDaoSession;

public class DatabaseManager {
    private static volatile DatabaseManager instance;

    /**
     * Field initializers run in order on the first getInstance call. Opening the writable database
     * may create or upgrade the schema through DatabaseOpenHelper2, and only after that are the
     * master and session built on it.
     */
    private SQLiteDatabase database  = new DatabaseOpenHelper2(BaseApplication.getAppContext(),DbConstants.DB_NAME,null).getWritableDatabase();
    private BookDaoMaster daoMaster = new BookDaoMaster(database);
    private BookDaoSession daoSession = daoMaster.newSession();


    private DatabaseManager() {

    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }

        return instance;
    }

    public BookDaoSession getDaoSession(){
        return daoSession;
    }


}
