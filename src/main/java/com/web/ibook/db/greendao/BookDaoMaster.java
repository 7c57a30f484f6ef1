/*
 * Defines a greenDAO schema of ten entity tables at schema version 2. The static helpers create or
 * drop every table in one pass. Each constructor registers every DAO class, so the base master
 * holds a config map keyed by DAO class, and newSession hands that map to a BookDaoSession.
 * BookOpenHelper builds the tables when the platform first creates the database file. Its other
 * open-helper behaviour is left to subclasses.
 */
package com.web.ibook.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class BookDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base master and to BookOpenHelper, so the open helper compares it with
     * the version stored in an existing database file.
     */
    public static final int SCHEMA_VERSION = 2;

    /**
     * With ifNotExists true each CREATE statement gets IF NOT EXISTS, so running this against a
     * database that already has some tables does not fail.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DownloadTaskBeanDao.createTable(db, ifNotExists);
        GoldRecordBeanDao.createTable(db, ifNotExists);
        UserBeanDao.createTable(db, ifNotExists);
        ChapterVipBeanDao.createTable(db, ifNotExists);
        CollBookBeanDao.createTable(db, ifNotExists);
        BookMarkBeanDao.createTable(db, ifNotExists);
        BookRecordBeanDao.createTable(db, ifNotExists);
        SignBeanDao.createTable(db, ifNotExists);
        BookChapterBeanDao.createTable(db, ifNotExists);
        ParadigmSceneBeanDao.createTable(db, ifNotExists);
    }

    /**
     * With ifExists true each DROP becomes DROP TABLE IF EXISTS, so missing tables are tolerated.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        DownloadTaskBeanDao.dropTable(db, ifExists);
        GoldRecordBeanDao.dropTable(db, ifExists);
        UserBeanDao.dropTable(db, ifExists);
        ChapterVipBeanDao.dropTable(db, ifExists);
        CollBookBeanDao.dropTable(db, ifExists);
        BookMarkBeanDao.dropTable(db, ifExists);
        BookRecordBeanDao.dropTable(db, ifExists);
        SignBeanDao.dropTable(db, ifExists);
        BookChapterBeanDao.dropTable(db, ifExists);
        ParadigmSceneBeanDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the raw platform database in greenDAO's StandardDatabase adapter and delegates to the
     * Database constructor.
     */
    public BookDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Every DAO must be registered here, because BookDaoSession looks up each DAO's config in
     * daoConfigMap by DAO class and clones it.
     */
    public BookDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DownloadTaskBeanDao.class);
        registerDaoClass(GoldRecordBeanDao.class);
        registerDaoClass(UserBeanDao.class);
        registerDaoClass(ChapterVipBeanDao.class);
        registerDaoClass(CollBookBeanDao.class);
        registerDaoClass(BookMarkBeanDao.class);
        registerDaoClass(BookRecordBeanDao.class);
        registerDaoClass(SignBeanDao.class);
        registerDaoClass(BookChapterBeanDao.class);
        registerDaoClass(ParadigmSceneBeanDao.class);
    }

    /**
     * Uses the Session identity scope, so within one session loading the same key returns the same
     * cached entity object.
     */
    public BookDaoSession newSession() {
        return new BookDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the caching mode, for example IdentityScopeType.None to get fresh
     * objects on every load.
     */
    public BookDaoSession newSession(IdentityScopeType type) {
        return new BookDaoSession(db, type, daoConfigMap);
    }

    public abstract static class BookOpenHelper extends DatabaseOpenHelper {
        public BookOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is correct here because onCreate only runs for a newly created database, which
            // has no tables yet.
            createAllTables(db, false);
        }
    }
}
