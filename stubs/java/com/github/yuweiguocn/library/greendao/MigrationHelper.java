package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MigrationHelper of the GreenDaoUpgradeHelper library (served on JitPack only).
 * It keeps the rows of the given tables across a schema upgrade: each table is
 * copied aside, all tables are dropped and created anew, and the columns that both versions have
 * are copied back (a column that only the new version has and that may not be empty gets 0 or '').
 */
public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (columns(db, table).isEmpty()) {
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            db.execSQL("CREATE TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            saved.add(table);
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, true);
        for (String table : saved) {
            List<String> old = columns(db, table + "_TEMP");
            List<String> into = new ArrayList<>();
            List<String> from = new ArrayList<>();
            try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    boolean notNull = cursor.getInt(cursor.getColumnIndex("notnull")) != 0;
                    if (old.contains(name) || notNull) {
                        into.add("\"" + name + "\"");
                        from.add(old.contains(name) ? "\"" + name + "\""
                                : cursor.getString(cursor.getColumnIndex("type")).startsWith("INTEGER") ? "0" : "''");
                    }
                }
            }
            if (!old.isEmpty()) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + String.join(",", into) + ") SELECT "
                        + String.join(",", from) + " FROM \"" + table + "_TEMP\"");
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    private static List<String> columns(Database db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        return names;
    }
}
