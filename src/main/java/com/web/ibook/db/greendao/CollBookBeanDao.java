/*
 * Maps Book2 objects to rows of COLL_BOOK_BEAN for greenDAO, keyed by the string book id rather
 * than a generated row id. Column order drives every method: createTable declares columns in it,
 * bindValues binds the field with ordinal n at statement index n+1, and readEntity reads it from
 * cursor column offset+n. Boolean fields are stored as INTEGER 0 or 1. Because the key comes from
 * the entity itself, an insert leaves the entity unchanged, so its book id must be set beforehand.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.Book2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COLL_BOOK_BEAN", in the form greenDAO generates.
 */
public class CollBookBeanDao extends AbstractDao<Book2, String> {

    public static final String TABLENAME = "COLL_BOOK_BEAN";

    /**
     * Column descriptors for queries. Only BookId is flagged as the primary key, by the fourth
     * argument, and each ordinal must match the column's position in createTable and the bind and
     * read indexes below.
     */
    public static class Properties {
        public final static Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Cover = new Property(3, String.class, "cover", false, "COVER");
        public final static Property ChapterCount = new Property(4, int.class, "chapterCount", false, "CHAPTER_COUNT");
        public final static Property LastChapter = new Property(5, int.class, "lastChapter", false, "LAST_CHAPTER");
        public final static Property Collected = new Property(6, boolean.class, "collected", false, "COLLECTED");
        public final static Property Local = new Property(7, boolean.class, "local", false, "LOCAL");
        public final static Property Finished = new Property(8, boolean.class, "finished", false, "FINISHED");
        /**
         * The column name is quoted in all SQL here because UPDATE is an SQL keyword.
         */
        public final static Property Update = new Property(9, boolean.class, "update", false, "UPDATE");
        public final static Property NewTag = new Property(10, boolean.class, "newTag", false, "NEW_TAG");
        public final static Property Recommended = new Property(11, boolean.class, "recommended", false, "RECOMMENDED");
        public final static Property LastRead = new Property(12, String.class, "lastRead", false, "LAST_READ");
    }

    public CollBookBeanDao(DaoConfig config) {
        super(config);
    }

    public CollBookBeanDao(DaoConfig config, BookDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
     * against a database that already has the table without failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // BOOK_ID is TEXT PRIMARY KEY NOT NULL, so a row with a null book id is rejected. The
        // counters and flags are NOT NULL too, and bindValues always binds a value for each of
        // them.
        db.execSQL("CREATE TABLE " + constraint + "\"COLL_BOOK_BEAN\" (" +
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL," +
                "\"TITLE\" TEXT," +
                "\"AUTHOR\" TEXT," +
                "\"COVER\" TEXT," +
                "\"CHAPTER_COUNT\" INTEGER NOT NULL," +
                "\"LAST_CHAPTER\" INTEGER NOT NULL," +
                "\"COLLECTED\" INTEGER NOT NULL," +
                "\"LOCAL\" INTEGER NOT NULL," +
                "\"FINISHED\" INTEGER NOT NULL," +
                "\"UPDATE\" INTEGER NOT NULL," +
                "\"NEW_TAG\" INTEGER NOT NULL," +
                "\"RECOMMENDED\" INTEGER NOT NULL," +
                "\"LAST_READ\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLL_BOOK_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Book2 entity) {
        // Clears earlier bindings first. A null field below is simply not bound, so on a reused
        // statement it would otherwise keep the previous entity's value instead of writing NULL.
        stmt.clearBindings();
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(4, cover);
        }
        // The ints are bound as longs. For example, a chapterCount of 120 goes to index 5, which
        // is its ordinal 4 plus one.
        stmt.bindLong(5, entity.getChapterCount());
        stmt.bindLong(6, entity.getLastChapter());
        stmt.bindLong(7, entity.isCollected() ? 1L : 0L);
        stmt.bindLong(8, entity.isLocal() ? 1L : 0L);
        stmt.bindLong(9, entity.isFinished() ? 1L : 0L);
        stmt.bindLong(10, entity.isUpdate() ? 1L : 0L);
        stmt.bindLong(11, entity.isNewTag() ? 1L : 0L);
        stmt.bindLong(12, entity.isRecommended() ? 1L : 0L);
        String lastRead = entity.getLastRead();
        if (lastRead != null) {
            stmt.bindString(13, lastRead);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Book2 entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * The key is the first column of this entity's block, at offset+0. A NULL cell gives a null
     * key.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Book2 readEntity(Cursor cursor, int offset) {
        Book2 entity = new Book2();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * Fills an existing entity starting at column offset, so the same code works when these
     * columns follow other columns in a wider result.
     */
    @Override
    public void readEntity(Cursor cursor, Book2 entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCover(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterCount(cursor.getInt(offset + 4));
        entity.setLastChapter(cursor.getInt(offset + 5));
        // Any non-zero stored value reads as true, so a 2 written by other SQL comes back as true
        // and is saved again as 1.
        entity.setCollected(cursor.getShort(offset + 6) != 0);
        entity.setLocal(cursor.getShort(offset + 7) != 0);
        entity.setFinished(cursor.getShort(offset + 8) != 0);
        entity.setUpdate(cursor.getShort(offset + 9) != 0);
        entity.setNewTag(cursor.getShort(offset + 10) != 0);
        entity.setRecommended(cursor.getShort(offset + 11) != 0);
        entity.setLastRead(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /**
     * The row id that SQLite assigns is ignored, because the key is the entity's own book id.
     */
    @Override
    protected final String updateKeyAfterInsert(Book2 entity, long rowId) {
        return entity.getBookId();
    }

    @Override
    public String getKey(Book2 entity) {
        return entity != null ? entity.getBookId() : null;
    }

    /**
     * An entity counts as keyed only once its book id is set.
     */
    @Override
    public boolean hasKey(Book2 entity) {
        return entity.getBookId() != null;
    }

    /**
     * Lets the base DAO change entities of this type in place, for example through
     * updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
