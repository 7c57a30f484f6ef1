/*
 * Persists CoinRecord objects in GOLD_RECORD_BEAN through greenDAO, keyed by an auto-increment row
 * id. Each field's ordinal fixes its column position, its bind index (ordinal+1) and its cursor
 * column (offset+ordinal). The numeric fields are stored as NOT NULL integers and the creation
 * time as nullable text. After an insert, the generated row id is copied into the entity.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.CoinRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GOLD_RECORD_BEAN", in the form greenDAO generates.
 */
public class GoldRecordBeanDao extends AbstractDao<CoinRecord, Long> {

    public static final String TABLENAME = "GOLD_RECORD_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The field named type is stored in column OBTAIN_TYPE, so raw SQL must use that column
         * name; query builders should use this Property.
         */
        public final static Property Type = new Property(1, int.class, "type", false, "OBTAIN_TYPE");
        /**
         * Gold is the only long field. It goes through bindLong and getLong end to end, so values
         * beyond the int range survive, for example 3000000000.
         */
        public final static Property Gold = new Property(2, long.class, "gold", false, "GOLD");
        public final static Property Source = new Property(3, int.class, "source", false, "SOURCE");
        public final static Property Status = new Property(4, int.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(5, String.class, "createTime", false, "CREATE_TIME");
    }

    public GoldRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public GoldRecordBeanDao(DaoConfig config, BookDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The four NOT NULL integer columns always receive a value, because bindValues binds their
        // primitives unconditionally. Only _id and CREATE_TIME can be NULL on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"GOLD_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"OBTAIN_TYPE\" INTEGER NOT NULL," +
                "\"GOLD\" INTEGER NOT NULL," +
                "\"SOURCE\" INTEGER NOT NULL," +
                "\"STATUS\" INTEGER NOT NULL," +
                "\"CREATE_TIME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GOLD_RECORD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoinRecord entity) {
        // Cleared so that a null id or creation time, which is left unbound, does not inherit the
        // previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // type, source and status are ints widened to long for binding, and they are read back
        // with getInt.
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getGold());
        stmt.bindLong(4, entity.getSource());
        stmt.bindLong(5, entity.getStatus());
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(6, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CoinRecord entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CoinRecord readEntity(Cursor cursor, int offset) {
        CoinRecord entity = new CoinRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CoinRecord entity, int offset) {
        // Reads the columns from offset on, in the same order that bindValues writes them. A
        // change to the order in one method must be mirrored in the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setGold(cursor.getLong(offset + 2));
        entity.setSource(cursor.getInt(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(CoinRecord entity, long rowId) {
        // Copies SQLite's new row id into the entity so it can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CoinRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CoinRecord entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
