/*
 * Maps ChapterVipBean objects to rows of a SQLite table through greenDAO's AbstractDao, keyed by
 * the chapter id the caller supplies. bindValues and readEntity follow the ordinals in Properties,
 * binding at ordinal plus one and reading at offset plus ordinal, so all of them and createTable
 * share one column order.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.ChapterVipBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAPTER_VIP_BEAN", in the form greenDAO generates.
 */
public class ChapterVipBeanDao extends AbstractDao<ChapterVipBean, String> {

    public static final String TABLENAME = "CHAPTER_VIP_BEAN";

    public static class Properties {
        public final static Property ChapterId = new Property(0, String.class, "chapterId", true, "CHAPTER_ID");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        /**
         * Status is the only NOT NULL non-key column, so an unset status is stored as 0.
         */
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
    }

    public ChapterVipBeanDao(DaoConfig config) {
        super(config);
    }

    public ChapterVipBeanDao(DaoConfig config, BookDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists chooses between CREATE TABLE IF NOT EXISTS, which does nothing when the
        // table exists, and a plain CREATE TABLE that fails in that case.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_VIP_BEAN\" (" +
                "\"CHAPTER_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"BOOK_ID\" TEXT," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"CREATE_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_VIP_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterVipBean entity) {
        // Cleared first because the statement is reused; a null book id or create time is then
        // left unbound and written as NULL.
        stmt.clearBindings();
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(1, chapterId);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        // Bound without a check since the column is NOT NULL; for example status 1 binds 1 at
        // index 3.
        stmt.bindLong(3, entity.getStatus());
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterVipBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the entity's first column, null if that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ChapterVipBean readEntity(Cursor cursor, int offset) {
        ChapterVipBean entity = new ChapterVipBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChapterVipBean entity, int offset) {
        entity.setChapterId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // The status is read as a plain int; no range is enforced on the way in or out.
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(ChapterVipBean entity, long rowId) {
        // The chapter id is the key, so the SQLite row id is ignored and the entity is not
        // changed.
        return entity.getChapterId();
    }

    @Override
    public String getKey(ChapterVipBean entity) {
        return entity != null ? entity.getChapterId() : null;
    }

    @Override
    public boolean hasKey(ChapterVipBean entity) {
        // A null chapter id means no key; unlike getKey, this expects a non-null entity.
        return entity.getChapterId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
