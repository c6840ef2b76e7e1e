/*
 * Keeps one SQLite table, alarms, that holds a name and a last-create time per row, behind a
 * lazily built singleton. getInstance must run before any static query method, because those
 * methods read the static database field that it opens, and that field is null until then.
 * replaceAlarm deletes every row with the given name before it inserts, so each name keeps at most
 * one row as long as writes go through it. Schema creation and upgrades come from the Field enum
 * through DbUtils, and a failed upgrade drops the table and recreates it empty.
 */
package com.raltatia.datacollection.schedules.timebased;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmDatabase implements Database {
    /**
     * Opened by getInstance and shared by every static reader and by the instance methods.
     */
    public static SQLiteDatabase database;
    @Nullable
    private static AlarmOpenHelper helper;
    private static AlarmDatabase instance;

    private AlarmDatabase() {
        // The helper is built from the SDK's static context, so that context must be set before
        // the first getInstance call.
        helper = new AlarmOpenHelper(RaltaTiaNdcSdk.context);
    }

    private static class AlarmOpenHelper extends SQLiteOpenHelper {
        AlarmOpenHelper(Context context) {
            super(context, "alarms", null, 6830);
        }

        @Override
        public void onCreate(@NonNull SQLiteDatabase db) {
            DbUtils.executeSql(db, "create table " + "alarms" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + DbUtils.columnDefinitions(Field.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + " )");
        }

        @Override
        public void onDowngrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade takes the same path as an upgrade, so DbUtils may be given a newVersion
            // lower than oldVersion.
            onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
            List<String> upgradeSql = Field.getUpgradeSql(newVersion, oldVersion, "alarms");
            // If any statement fails, control moves to the catch, and every stored alarm is
            // discarded there.
            try {
                for (String sql : upgradeSql) {
                    db.execSQL(sql);
                }
            } catch (Exception e) {
                // Upgrade failed: start again with an empty table
                DbUtils.executeSql(db, "DROP TABLE " + "alarms");
                onCreate(db);
            }
        }
    }

    /**
     * simpleQueryForLong throws SQLiteDoneException when no row matches, and that is mapped to 0,
     * so an unknown name reads as never created. String.valueOf turns a null name into the text
     * null before it is escaped.
     */
    public static long getLastCreateTime(String alarmName) {
        try {
            return database.compileStatement("select " + Field.LAST_CREATE_TIME + " from " + "alarms" + " where " + Field.NAME + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(alarmName))).simpleQueryForLong();
        } catch (SQLiteDoneException e) {
            return 0L;
        }
    }

    @NonNull
    public final AlarmDatabase replaceAlarm(String name, long time) {
        // Deleting first keeps names unique without a unique constraint on the column.
        DbUtils.executeSql(database, "delete from " + "alarms" + " where " + Field.NAME + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(name)));
        ContentValues values = new ContentValues();
        values.put(Field.NAME.name(), name);
        values.put(Field.LAST_CREATE_TIME.name(), Long.valueOf(time));
        database.insert("alarms", null, values);
        return this;
    }

    public static AlarmDatabase getInstance() {
        // Double-checked: once both values are set, the outer test skips the lock, and the inner
        // tests stop two threads from each building an instance or opening the database.
        if (instance == null || database == null) {
            synchronized (AlarmDatabase.class) {
                if (instance == null) {
                    instance = new AlarmDatabase();
                }
                if (database == null) {
                    // helper is set by the constructor whenever an instance exists, so by this
                    // point it has been assigned even though it is marked Nullable.
                    database = helper.getWritableDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    public final SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Each constant is one column. Its enum name is the column name, and its Java type and version
     * are what DbUtils reads through values() to build create and alter statements.
     */
    public enum Field implements DbField {
        NAME(String.class),
        LAST_CREATE_TIME(Long.class);
        
        final Class columnType;
        final int minVersion;

        private Field(Class type) {
            this.columnType = type;
            this.minVersion = 4000;
        }

        @NonNull
        public static List<String> getUpgradeSql(int newVersion, int oldVersion, String tableName) {
            return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
        }

        @Override
        public final String getName() {
            return name();
        }

        @Override
        public final Class getType() {
            return this.columnType;
        }

        @Override
        public final int getVersion() {
            return this.minVersion;
        }
    }

    public static boolean hasAlarm(String alarmName) {
        // count(*) always returns exactly one row, so unlike getLastCreateTime this query cannot
        // throw SQLiteDoneException.
        return database.compileStatement("select count(*) from " + "alarms" + " where " + Field.NAME.name() + " = " + DatabaseUtils.sqlEscapeString(String.valueOf(alarmName))).simpleQueryForLong() > 0;
    }

    @NonNull
    public static List<String> getAllNames() {
        // Gives an empty list when the table is empty. Names are not deduplicated here.
        Cursor cursor = database.rawQuery("select " + Field.NAME.name() + " from " + "alarms", null);
        List<String> names = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                names.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return names;
    }

    @NonNull
    public static Map<String, Long> getAllLastCreateTimes() {
        Cursor cursor = database.rawQuery("select " + Field.NAME.name() + "," + Field.LAST_CREATE_TIME.name() + " from " + "alarms", null);
        Map<String, Long> map = new HashMap();
        if (cursor.moveToFirst()) {
            do {
                // If a name repeats, its later row overwrites the earlier entry.
                map.put(cursor.getString(0), Long.valueOf(cursor.getLong(1)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return map;
    }
}
