/*
 * Maps BookMarkBean objects to rows of a SQLite table through greenDAO's AbstractDao, with a Long
 * key that SQLite assigns. bindValues writes fields at statement index ordinal plus one and
 * readEntity reads them at cursor column offset plus ordinal, so Properties, createTable and both
 * methods must keep one column order. After an insert, updateKeyAfterInsert writes the new row id
 * back into the bookmark, which is how an unsaved bookmark gets its id.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.BookMarkBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK_MARK_BEAN", in the form greenDAO generates.
 */
public class BookMarkBeanDao extends AbstractDao<BookMarkBean, Long> {

    public static final String TABLENAME = "BOOK_MARK_BEAN";

    public static class Properties {
        /**
         * The key column is named _id rather than after the field, the name Android cursor
         * adapters look for.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property ChapterId = new Property(2, String.class, "chapterId", false, "CHAPTER_ID");
        public final static Property ChapterPos = new Property(3, int.class, "chapterPos", false, "CHAPTER_POS");
        public final static Property StartPos = new Property(4, long.class, "startPos", false, "START_POS");
        public final static Property Position = new Property(5, int.class, "position", false, "POSITION");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(8, String.class, "createTime", false, "CREATE_TIME");
    }

    public BookMarkBeanDao(DaoConfig config) {
        super(config);
    }

    public BookMarkBeanDao(DaoConfig config, BookDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The _id column is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no bound id gets
        // a new row id that is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_MARK_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"BOOK_ID\" TEXT," +
                "\"CHAPTER_ID\" TEXT," +
                "\"CHAPTER_POS\" INTEGER NOT NULL," +
                "\"START_POS\" INTEGER NOT NULL," +
                "\"POSITION\" INTEGER NOT NULL," +
                "\"TITLE\" TEXT," +
                "\"CONTENT\" TEXT," +
                "\"CREATE_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_MARK_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookMarkBean entity) {
        // Clearing is needed because the statement is reused: an unbound index, such as the id of
        // a new bookmark, must be NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Binding the id only when set lets a new bookmark go in with NULL and take its id
            // from SQLite, while a stored one keeps its own.
            stmt.bindLong(1, id);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(3, chapterId);
        }
        // The three numeric positions are bound unconditionally since their columns are NOT NULL;
        // startPos goes through bindLong as a full long.
        stmt.bindLong(4, entity.getChapterPos());
        stmt.bindLong(5, entity.getStartPos());
        stmt.bindLong(6, entity.getPosition());
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(9, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookMarkBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a row whose key column is NULL, otherwise the long id at the entity's
        // first column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookMarkBean readEntity(Cursor cursor, int offset) {
        BookMarkBean entity = new BookMarkBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookMarkBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // NOT NULL columns are read without a null check; the chapter and page positions come back
        // as int and the start position as long, matching how they were bound.
        entity.setChapterPos(cursor.getInt(offset + 3));
        entity.setStartPos(cursor.getLong(offset + 4));
        entity.setPosition(cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreateTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(BookMarkBean entity, long rowId) {
        // Copies SQLite's new row id into the bookmark, so an insert that lands as row 42 leaves
        // getId() returning 42.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookMarkBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(BookMarkBean entity) {
        // A bookmark with a null id counts as not yet stored; unlike getKey, this expects a
        // non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
