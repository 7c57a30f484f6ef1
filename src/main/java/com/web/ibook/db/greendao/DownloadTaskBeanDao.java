/*
 * Stores download tasks in DOWNLOAD_TASK_BEAN through greenDAO, in a table made of an
 * auto-increment row id and a book id string. Fields bind at statement index ordinal+1 and are
 * read from cursor column offset+ordinal. An entity inserted with a null id gets the generated row
 * id through updateKeyAfterInsert, after which hasKey reports true.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.DownloadTaskBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_TASK_BEAN", in the form greenDAO generates.
 */
public class DownloadTaskBeanDao extends AbstractDao<DownloadTaskBean, Long> {

    public static final String TABLENAME = "DOWNLOAD_TASK_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
    }

    public DownloadTaskBeanDao(DaoConfig config) {
        super(config);
    }

    public DownloadTaskBeanDao(DaoConfig config, BookDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, it aliases SQLite's rowid, and a NULL
        // id on insert makes SQLite pick a new value that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"BOOK_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTaskBean entity) {
        // This reset is needed because a null id or book id is skipped below and would otherwise
        // keep the last entity's binding.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays unbound and so inserts NULL, which lets SQLite generate the key. An id
        // that is already set is written exactly as it is.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTaskBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadTaskBean readEntity(Cursor cursor, int offset) {
        DownloadTaskBean entity = new DownloadTaskBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadTaskBean entity, int offset) {
        // The offset lets these two columns start anywhere in a wider cursor: the id is at offset
        // and the book id at offset+1.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(DownloadTaskBean entity, long rowId) {
        // Writes the generated key back. For example, rowId 7 becomes the entity's id 7 and is
        // also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadTaskBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DownloadTaskBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
