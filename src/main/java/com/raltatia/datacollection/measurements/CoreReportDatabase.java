/*
 * Owns the SQLite database and table named reports, one row per saved report, with semi-variable
 * columns followed by report result columns. getInstance creates the single instance and opens the
 * shared static database, which runs the helper's create, upgrade or downgrade callbacks. Callers
 * such as CoreReportMeasurement call getInstance and then read the static field directly. A
 * downgrade, or any failure while applying upgrade statements, drops and recreates the table, so
 * the stored reports are lost in those cases.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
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

public class CoreReportDatabase implements MeasurementDb {
    static SQLiteDatabase database;

    @Nullable
    private static ReportOpenHelper helper;

    private static CoreReportDatabase instance;

    /**
     * Each construction replaces the helper. getInstance constructs only while instance is null.
     */
    private CoreReportDatabase() {
        helper = new ReportOpenHelper(RaltaTiaNdcSdk.context);
    }

    public static CoreReportDatabase getInstance() {
        if (instance == null || database == null) {
            synchronized (CoreReportDatabase.class) {
                if (instance == null) {
                    instance = new CoreReportDatabase();
                }

                // Reopens whenever the static field is null, even when the instance already
                // exists.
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

    private static class ReportOpenHelper extends SQLiteOpenHelper {
        ReportOpenHelper(Context context) {
            super(context, "reports", null, 3031000);
        }

        @Override
        public void onCreate(@NonNull SQLiteDatabase database) {
            List<String> queries = new ArrayList<String>();
            queries.add("create table " + "reports" + " ("
                    + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + SemiVariable.getSqlColumns(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + ","
                    + CoreReportMeasurementResult.sqlColumns(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES)
                    + " )");

            for (String query : queries) {
                DbUtils.executeSql(database, query);
            }
        }

        @Override
        public void onDowngrade(@NonNull SQLiteDatabase database, int oldVersion, int newVersion) {
            DbUtils.executeSql(database, "drop table " + "reports");
            onCreate(database);
        }

        @Override
        public void onUpgrade(@NonNull SQLiteDatabase database, int oldVersion, int newVersion) {
            // Gathers statements for the version range, report result columns first and then
            // semi-variable columns. The new version is passed first.
            List<String> changelog = CoreReportMeasurementResult.upgradeSql(newVersion, oldVersion, "reports", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
            changelog.addAll(SemiVariable.getColumnNames(newVersion, oldVersion, "reports", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));

            try {
                for (String newColumn : changelog) {
                    database.execSQL(newColumn);
                }
            } catch (Exception exception) {
                DbUtils.executeSql(database, "drop table " + "reports");
                onCreate(database);
            }
        }
    }
}
