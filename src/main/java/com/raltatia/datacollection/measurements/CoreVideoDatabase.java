/*
 * Holds the single writable SQLite database for video results, named video, whose video table
 * takes its columns from SemiVariable and CoreVideoMeasurementResult. getInstance lazily builds
 * the instance and opens the database. The helper creates the table on first open and drops and
 * recreates it on downgrade. On upgrade it runs the column statements for the version range, and
 * if any of them fails it drops and recreates the table.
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

public class CoreVideoDatabase implements MeasurementDb {
    /**
     * Static and shared: every call to getDatabase returns this same connection.
     */
    static SQLiteDatabase database;
    @Nullable
    private static DatabaseHelper helper;

    private static CoreVideoDatabase instance;

    /**
     * The helper is static but assigned only here, so getInstance must create the instance before
     * it can open the database.
     */
    private CoreVideoDatabase() {
        helper = new DatabaseHelper(RaltaTiaNdcSdk.context);
    }

    /** Get the shared instance of the video results db, opening the database on first use.
     * @return video results database
     */
    public static CoreVideoDatabase getInstance() {
        // Both checks are repeated inside the lock, so two threads racing past the outer check
        // create one instance and open the database once; a null database is reopened even when
        // the instance already exists.
        if (instance == null || database == null) {
            synchronized (CoreVideoDatabase.class) {
                if (instance == null) {
                    instance = new CoreVideoDatabase();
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

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Schema version handed to SQLiteOpenHelper; when it differs from the stored one, the
            // next open runs onUpgrade or onDowngrade.
            super(context, "video", null, 3031000);
        }

        @Override
        public void onCreate(@NonNull SQLiteDatabase db) {
            List<String> statements = new ArrayList<>();

            String semiVariableColumns = SemiVariable.getSqlColumns(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
            // Columns are _id, then the SemiVariable columns, then the result columns, matching
            // what fillValues and toContentValues put into each row.
            String sql = "create table " + "video" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + semiVariableColumns
                    + ","
                    + CoreVideoMeasurementResult.getColumnNames(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES)
                    + " )";

            // add SQL query into the string array
            statements.add(sql);

            for (String statement : statements) {
                DbUtils.executeSql(db, statement);
            }
        }

        @Override
        public void onDowngrade(@NonNull SQLiteDatabase sQLiteDatabase, int oldVersion, int newVersion) {
            // A downgrade keeps no rows: the table is dropped and rebuilt in the current layout.
            DbUtils.executeSql(sQLiteDatabase, "drop table " + "video");

            onCreate(sQLiteDatabase);
        }

        @Override
        public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // Statements for the old-to-new range from the result columns and SemiVariable run
                // in order; if any raises SQLException, the table is dropped and recreated, losing
                // stored rows.
                List<String> arrayList = CoreVideoMeasurementResult.
                        getColumnNamesForUpgrade(newVersion, oldVersion, "video",
                                DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
                arrayList.addAll(SemiVariable.getColumnNames(newVersion,
                        oldVersion, "video", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));

                for (String str : arrayList) {
                    db.execSQL(str);
                }

            } catch (SQLException e) {
                DbUtils.executeSql(db, "drop table " + "video");

                onCreate(db);
            }
        }
    }
}
