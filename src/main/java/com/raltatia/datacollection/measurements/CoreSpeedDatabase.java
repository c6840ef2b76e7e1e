/*
 * Owns the SQLite database and table named speed, holding semi-variable columns followed by speed
 * result columns. getInstance builds the single instance and opens the shared static database,
 * running the helper's create, upgrade or downgrade callbacks. Other package code reads the static
 * field after calling getInstance. A downgrade, or an SQLException while building or applying
 * upgrade statements, drops and recreates the table and loses its rows.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class CoreSpeedDatabase implements MeasurementDb {
    /**
     * Checked on every getInstance call, so a null field is reopened even when the instance
     * already exists.
     */
    static SQLiteDatabase database;

    @Nullable
    private static SpeedOpenHelper helper;

    private static CoreSpeedDatabase instance;

    private CoreSpeedDatabase() {
        // Replaces the helper on every construction. getInstance constructs only while instance is
        // null.
        helper = new SpeedOpenHelper(RaltaTiaNdcSdk.context);
    }

    public static CoreSpeedDatabase getInstance() {
        if (instance == null || database == null) {
            synchronized (CoreSpeedDatabase.class) {
                if (instance == null) {
                    instance = new CoreSpeedDatabase();
                }
                if (database == null) {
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

    private static class SpeedOpenHelper extends SQLiteOpenHelper {
        SpeedOpenHelper(Context context) {
            super(context, "speed", null, 3031000);
        }

        @Override
        public void onCreate(@NonNull SQLiteDatabase database) {
            List<String> tables = new ArrayList<String>();
            tables.add("create table " + "speed" + " ("
                    + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + SemiVariable.getSqlColumns(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + ","
                    + CoreSpeedMeasurementResult.getColumnNames(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES)
                    + " )");

            for (String table : tables) {
                DbUtils.executeSql(database, table);
            }
        }

        @Override
        public void onDowngrade(@NonNull SQLiteDatabase database, int oldVersion, int newVersion) {
            DbUtils.executeSql(database, "drop table " + "speed");
            onCreate(database);
        }

        @Override
        public void onUpgrade(@NonNull SQLiteDatabase database, int oldVersion, int newVersion) {
            try {
                // The list is built inside the try, so the catch covers assembling the statements
                // as well as running them. Speed result statements run before the semi-variable
                // ones.
                List<String> changelog = CoreSpeedMeasurementResult.getColumnNamesForUpgrade(newVersion, oldVersion, "speed", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
                changelog.addAll(SemiVariable.getColumnNames(newVersion, oldVersion, "speed", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));

                for (String newColumn : changelog) {
                    database.execSQL(newColumn);
                }
            } catch (SQLException exception) {
                // Only SQLException is caught here. Other exceptions propagate out of the call
                // that opens the database.
                DbUtils.executeSql(database, "drop table " + "speed");
                onCreate(database);
            }
        }
    }
}
