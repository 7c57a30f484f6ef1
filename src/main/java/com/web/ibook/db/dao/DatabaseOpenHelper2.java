/*
 * Opens the book database and, when the schema version changes, migrates the data instead of
 * discarding it. onUpgrade gives greenDAO's MigrationHelper the callbacks that drop and recreate
 * every table, plus the DAO classes whose rows should carry over into the new schema.
 */
package com.web.ibook.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.web.ibook.db.greendao.BookChapterBeanDao;
import com.web.ibook.db.greendao.BookDaoMaster;
import com.web.ibook.db.greendao.BookMarkBeanDao;
import com.web.ibook.db.greendao.BookRecordBeanDao;
import com.web.ibook.db.greendao.ChapterVipBeanDao;
import com.web.ibook.db.greendao.CollBookBeanDao;
import com.web.ibook.db.greendao.GoldRecordBeanDao;
import com.web.ibook.db.greendao.UserBeanDao;

import org.greenrobot.greendao.database.Database;

public class DatabaseOpenHelper2 extends BookDaoMaster.BookOpenHelper {

    public DatabaseOpenHelper2(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // MigrationHelper copies the listed tables to temporary tables, calls onDropAllTables and
        // onCreateAllTables, then restores the rows into the columns that still exist. A table
        // whose DAO is not listed here is rebuilt without its old rows.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                BookDaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                BookDaoMaster.dropAllTables(db, ifExists);
            }
        }, BookChapterBeanDao.class,
                BookRecordBeanDao.class,
                CollBookBeanDao.class,
                BookMarkBeanDao.class,
                GoldRecordBeanDao.class,
                UserBeanDao.class,
                ChapterVipBeanDao.class
        );
    }
}
