/*
 * Maps BookChapterBean objects to rows of a SQLite table through greenDAO's AbstractDao.
 * Properties gives each field an ordinal that fixes both its statement index in bindValues
 * (ordinal plus one) and its cursor column in readEntity (offset plus ordinal), so those methods
 * and createTable must list the columns in the same order. The chapter id is the String key,
 * supplied by the caller rather than by SQLite, and the two flags are kept as 0 or 1 integers.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.BookChapterBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_CHAPTER_BEAN", in the form greenDAO generates.
 */
public class BookChapterBeanDao extends AbstractDao<BookChapterBean, String> {

    public static final String TABLENAME = "BOOK_CHAPTER_BEAN";

    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; the string before the flag is the Java field
         * name and the last argument the SQL column name.
         */
        public final static Property ChapterId = new Property(0, String.class, "chapterId", true, "CHAPTER_ID");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ChapterLabel = new Property(3, String.class, "chapterLabel", false, "CHAPTER_LABEL");
        public final static Property ChapterUrl = new Property(4, String.class, "chapterUrl", false, "CHAPTER_URL");
        public final static Property Loaded = new Property(5, boolean.class, "loaded", false, "LOADED");
        public final static Property Locked = new Property(6, boolean.class, "locked", false, "LOCKED");
    }

    public BookChapterBeanDao(DaoConfig config) {
        super(config);
    }

    public BookChapterBeanDao(DaoConfig config, BookDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS and does nothing on an
     * existing table; with false a second call fails because the table is already there.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CHAPTER_BEAN\" (" +
                "\"CHAPTER_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"BOOK_ID\" TEXT," +
                "\"TITLE\" TEXT," +
                "\"CHAPTER_LABEL\" TEXT," +
                "\"CHAPTER_URL\" TEXT," +
                "\"LOADED\" INTEGER NOT NULL," +
                "\"LOCKED\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CHAPTER_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapterBean entity) {
        // The statement is reused across entities, so clearing first keeps an earlier entity's
        // values out of a column this entity leaves null; skipped string columns are then written
        // as NULL.
        stmt.clearBindings();
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(1, chapterId);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String chapterLabel = entity.getChapterLabel();
        if (chapterLabel != null) {
            stmt.bindString(4, chapterLabel);
        }
        String chapterUrl = entity.getChapterUrl();
        if (chapterUrl != null) {
            stmt.bindString(5, chapterUrl);
        }
        // Booleans become 1 or 0 because SQLite has no boolean type; for example a loaded,
        // unlocked chapter binds 1 at index 6 and 0 at index 7.
        stmt.bindLong(6, entity.isLoaded() ? 1L : 0L);
        stmt.bindLong(7, entity.isLocked() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapterBean entity) {
        // Wraps the raw Android statement so both overloads share the single binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start after others in a wider cursor; at offset 3 the
        // key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BookChapterBean readEntity(Cursor cursor, int offset) {
        BookChapterBean entity = new BookChapterBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookChapterBean entity, int offset) {
        entity.setChapterId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterLabel(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero stored value reads back as true.
        entity.setLoaded(cursor.getShort(offset + 5) != 0);
        entity.setLocked(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(BookChapterBean entity, long rowId) {
        // The String key is the caller's own, so the SQLite row id is ignored and the entity keeps
        // the id it was inserted with.
        return entity.getChapterId();
    }

    @Override
    public String getKey(BookChapterBean entity) {
        return entity != null ? entity.getChapterId() : null;
    }

    @Override
    public boolean hasKey(BookChapterBean entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getChapterId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
