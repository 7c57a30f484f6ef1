/*
 * Keeps SignBean records in SIGN_BEAN through greenDAO: an auto-increment row id, a nullable date
 * string and a boolean sign flag stored as 0 or 1. Fields bind at index ordinal+1 and are read
 * from column offset+ordinal. The row id produced by an insert is copied back into the entity.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.SignBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SIGN_BEAN", in the form greenDAO generates.
 */
public class SignBeanDao extends AbstractDao<SignBean, Long> {

    public static final String TABLENAME = "SIGN_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The date is held as TEXT, so SQL comparisons on this column are string comparisons, not
         * date arithmetic.
         */
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property Sign = new Property(2, boolean.class, "sign", false, "SIGN");
    }

    public SignBeanDao(DaoConfig config) {
        super(config);
    }

    public SignBeanDao(DaoConfig config, BookDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SIGN is NOT NULL and bindValues always writes it as 1 or 0, while DATE may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SIGN_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"DATE\" TEXT," +
                "\"SIGN\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIGN_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SignBean entity) {
        // Needed because a null id or date is left unbound and must not keep the previous entity's
        // value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        // The flag is stored as an integer: true becomes 1 and false becomes 0.
        stmt.bindLong(3, entity.isSign() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SignBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SignBean readEntity(Cursor cursor, int offset) {
        SignBean entity = new SignBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SignBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Any non-zero value counts as signed: 1 gives true and 0 gives false.
        entity.setSign(cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(SignBean entity, long rowId) {
        // Copies the generated row id into the entity. For example, the first insert into a fresh
        // empty table yields 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SignBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SignBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
