/*
 * Saves ParadigmSceneBean objects to PARADIGM_SCENE_BEAN through greenDAO, keyed by an
 * auto-increment row id, with four nullable text columns and one NOT NULL integer. Unlike the
 * other DAOs here, it reads and writes the entity's fields directly rather than through accessors,
 * so those fields must stay accessible from this class. Binding uses index ordinal+1, reading uses
 * cursor column offset+ordinal, and after an insert the new row id is assigned to the id field.
 */
package com.web.ibook.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.web.ibook.db.entity.ParadigmSceneBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PARADIGM_SCENE_BEAN", in the form greenDAO generates.
 */
public class ParadigmSceneBeanDao extends AbstractDao<ParadigmSceneBean, Long> {

    public static final String TABLENAME = "PARADIGM_SCENE_BEAN";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RequestPath = new Property(1, String.class, "requestPath", false, "REQUEST_PATH");
        public final static Property UpdateTime = new Property(2, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property JsonStr = new Property(3, String.class, "jsonStr", false, "JSON_STR");
        public final static Property JsonSaveTime = new Property(4, String.class, "jsonSaveTime", false, "JSON_SAVE_TIME");
        public final static Property ParadigmData = new Property(5, int.class, "paradigmData", false, "PARADIGM_DATA");
    }

    public ParadigmSceneBeanDao(DaoConfig config) {
        super(config);
    }

    public ParadigmSceneBeanDao(DaoConfig config, BookDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only PARADIGM_DATA is NOT NULL. It always gets a value because paradigmData is an int
        // that is bound unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"PARADIGM_SCENE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"REQUEST_PATH\" TEXT," +
                "\"UPDATE_TIME\" TEXT," +
                "\"JSON_STR\" TEXT," +
                "\"JSON_SAVE_TIME\" TEXT," +
                "\"PARADIGM_DATA\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARADIGM_SCENE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ParadigmSceneBean entity) {
        // Required because the null strings below are skipped rather than bound, and a reused
        // statement would otherwise write stale values in their place.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String requestPath = entity.requestPath;
        if (requestPath != null) {
            stmt.bindString(2, requestPath);
        }
        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(3, updateTime);
        }
        String jsonStr = entity.jsonStr;
        if (jsonStr != null) {
            stmt.bindString(4, jsonStr);
        }
        String jsonSaveTime = entity.jsonSaveTime;
        if (jsonSaveTime != null) {
            stmt.bindString(5, jsonSaveTime);
        }
        // The int is widened to long for binding and narrowed back by getInt on read. For example,
        // 5 goes in as 5L and comes out as 5.
        stmt.bindLong(6, entity.paradigmData);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ParadigmSceneBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ParadigmSceneBean readEntity(Cursor cursor, int offset) {
        ParadigmSceneBean entity = new ParadigmSceneBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ParadigmSceneBean entity, int offset) {
        // Assigns straight to the fields. A NULL cell becomes null for the boxed id and the
        // strings, while the int column needs no null check because it is NOT NULL.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.requestPath = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.updateTime = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.jsonStr = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.jsonSaveTime = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.paradigmData = cursor.getInt(offset + 5);
    }

    @Override
    protected final Long updateKeyAfterInsert(ParadigmSceneBean entity, long rowId) {
        // Stores the generated row id in the field, so later updates and deletes find this row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ParadigmSceneBean entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(ParadigmSceneBean entity) {
        // A null id marks an entity with no key, such as one that has been built but not yet
        // inserted.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
