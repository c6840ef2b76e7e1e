/*
 * Keeps one row per measurement session in the composite_measurement_sessions table and fills in
 * the newest row for a measurement name when its session ends. getInstance creates the single
 * instance and opens the shared static database, which makes SessionOpenHelper create or migrate
 * the table. The other methods here, and other package code, use the static field directly, so
 * getInstance has to run first. updateSession finds the target row through querySessionId and
 * writes end-of-session values plus call parameters into it. A schema failure during an update or
 * a migration drops and rebuilds the table, which discards its rows.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.CallParametersMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.SessionMeasurementDatabase;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A database of various session measurements.
 */
public class CoreMeasurementSessionDatabase implements SessionMeasurementDatabase {
    /**
     * Package-visible and shared by every caller. It stays null until getInstance opens it, and
     * querySessionId and updateSession use it without a null check.
     */
    static SQLiteDatabase database;

    private static CoreMeasurementSessionDatabase instance;

    @Nullable
    private static SessionOpenHelper helper;

    private CoreMeasurementSessionDatabase() {
        if (helper == null) {
            helper = new SessionOpenHelper(RaltaTiaNdcSdk.context);
        }
    }

    /**
     * Returns the highest _id among rows with a matching name, which is the most recently inserted
     * session for that measurement. Any failure, including a null database, yields -1, and
     * updateSession treats -1 as no session.
     */
    static long querySessionId(@NonNull String measurementName) {
        try {
            SQLiteStatement statement = database.compileStatement("select max(_id) from "
                    + "composite_measurement_sessions" + " where "
                    + GeneralDbFields.SaveableField.NAME + "=?");
            statement.bindString(1, String.valueOf(measurementName));
            return statement.simpleQueryForLong();
        } catch (Exception exception) {
            return -1L;
        }
    }

    public static CoreMeasurementSessionDatabase getInstance() {
        // Double-checked: the outer test skips the lock once both values are set, and the inner
        // tests repeat the checks under the class lock before creating either one.
        if (instance == null || database == null) {
            synchronized (CoreMeasurementSessionDatabase.class) {
                if (instance == null) {
                    instance = new CoreMeasurementSessionDatabase();
                }

                if (database == null) {
                    // Opening the writable database runs onCreate when the file is new, or
                    // onUpgrade or onDowngrade when the stored version differs from 3031000.
                    database = helper.getWritableDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * Update session measurement in the database.
     */
    @NonNull
    public final CoreMeasurementSessionDatabase updateSession(@Nullable GenericMeasurementResult sessionPointValue,
                                                              @NonNull CallParametersMeasurementResult parametersMeasurementResult) {
        // A null point value or a missing session row (-1) leaves the table untouched, and this is
        // still returned for chaining.
        if (sessionPointValue == null) {
            return this;
        }

        long sessionId = querySessionId(sessionPointValue.getName());
        if (sessionId < 0) {
            return this;
        }

        // End-of-session values go in first and the call parameters are added to the same
        // ContentValues, so one update writes both groups of columns.
        ContentValues values = sessionPointValue.toSessionContentValues(new ContentValues(), MeasurementManager.SessionPoint.END);
        values = parametersMeasurementResult.toContentValues(values);

        try {
            database.update("composite_measurement_sessions", values, "_id = " + sessionId, null);
        } catch (SQLiteException exception) {
            // Only an exception whose class is exactly SQLiteException triggers a rebuild.
            // Subclasses such as constraint errors are swallowed, and that update is lost.
            if (exception.getClass() == SQLiteException.class) {
                recreateTable(database);
            }
        }
        return this;
    }

    @Override
    public final SQLiteDatabase getDatabase() {
        return database;
    }

    private static String sessionTableSql() {
        // Produces, for example, "create table composite_measurement_sessions (_id INTEGER PRIMARY
        // KEY AUTOINCREMENT,<semi-variable cols>,<core result cols>,<call parameter cols> )". Only
        // the core result columns carry session suffixes.
        String sessionTableSql = "create table " + "composite_measurement_sessions" + " ("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,";

        Collection<String> coreMeasurementResultColumns = new ArrayList<String>();
        coreMeasurementResultColumns.add(SemiVariable.getSqlColumns(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
        coreMeasurementResultColumns.add(CoreMeasurementResult.getDbFields(DbUtils.AddSuffixes.ADD_SESSION_SUFFIXES));
        coreMeasurementResultColumns.add(CallParametersMeasurementResult.getColumnNames(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
        sessionTableSql += TextUtils.join(",", coreMeasurementResultColumns);

        sessionTableSql += " )";
        return sessionTableSql;
    }

    /**
     * Drops the table, vacuums, then creates it from sessionTableSql, leaving an empty table with
     * the current schema.
     */
    private static void recreateTable(SQLiteDatabase targetDatabase) {
        DbUtils.executeSql(targetDatabase, "DROP TABLE IF EXISTS " + "composite_measurement_sessions");
        DbUtils.vacuum(targetDatabase, "composite_measurement_sessions");
        DbUtils.executeSql(targetDatabase, sessionTableSql());
    }

    private static class SessionOpenHelper extends SQLiteOpenHelper {
        SessionOpenHelper(Context context) {
            super(context, "composite_measurement_sessions", null, 3031000);
        }

        @Override
        public void onCreate(@NonNull SQLiteDatabase database) {
            DbUtils.executeSql(database, sessionTableSql());
        }

        @Override
        public void onDowngrade(@NonNull SQLiteDatabase database, int oldVersion, int newVersion) {
            // A downgrade takes the same column-change path as an upgrade, with oldVersion larger
            // than newVersion.
            onUpgrade(database, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(@NonNull SQLiteDatabase database, int oldVersion, int newVersion) {
            // Gathers schema statements for the version range from the same three column groups
            // that sessionTableSql uses. The new version is passed first.
            List<String> changelog = CoreMeasurementResult.getDbFieldsForRange(newVersion, oldVersion, "composite_measurement_sessions", DbUtils.AddSuffixes.ADD_SESSION_SUFFIXES);
            changelog.addAll(SemiVariable.getColumnNames(newVersion, oldVersion, "composite_measurement_sessions", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
            changelog.addAll(CallParametersMeasurementResult.getColumnNamesForRange(newVersion, oldVersion, "composite_measurement_sessions", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));

            // The first SQLException stops the loop, and the table is rebuilt empty, so statements
            // that already succeeded are discarded along with the data.
            try {
                for (String newColumn : changelog) {
                    database.execSQL(newColumn);
                }
            } catch (SQLException exception) {
                // Rebuilds through the database passed into this callback.
                recreateTable(database);
            }
        }
    }
}
