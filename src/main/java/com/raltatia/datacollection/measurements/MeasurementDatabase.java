/*
 * Owns the single SQLite database that holds raw measurements, scans, and hourly and daily
 * aggregates. getInstance lazily creates the one instance and opens the writable database into a
 * static field, which the other methods use. Raw rows go into composite_measurements and
 * cell_scan. aggregateDataUsage and aggregateNetworkStats fold an _id range of
 * composite_measurements into time buckets, and deleteOldRows trims old buckets. The nested helper
 * builds all seven tables; on a version change it adds columns, or rebuilds everything when a
 * statement fails.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.aggregatedata.AggregateDataUsageDbDef;
import com.raltatia.datacollection.measurements.aggregatedata.AggregateNetworkDatabaseDefinition;
import com.raltatia.datacollection.measurements.base.SingleCellScanMeasurementResult;
import com.raltatia.datacollection.measurements.base.SingleWifiScanMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Manages the database.
 */

public class MeasurementDatabase implements MeasurementDb {
    /**
     * Stays null until getInstance opens it; insertMeasurement, insertCellScans and deleteOldRows
     * use it directly and so need getInstance to have run first.
     */
    public static SQLiteDatabase database;
    @Nullable
    private static DatabaseHelper helper;
    private static MeasurementDatabase instance;

    private MeasurementDatabase() {
        helper = new DatabaseHelper(RaltaTiaNdcSdk.context);
    }

    public static MeasurementDatabase getInstance() {
        // Both checks are repeated inside the lock so that two threads arriving together create
        // only one instance and open the database once. A database field that has been cleared is
        // reopened on the next call.
        if (instance == null || database == null) {
            synchronized (MeasurementDatabase.class) {
                if (instance == null) {
                    instance = new MeasurementDatabase();
                }

                if (database == null) {
                    // helper is set by the constructor, which has run by this point, so it is
                    // non-null here.
                    database = helper.getWritableDatabase();
                }
            }
        }

        return instance;
    }

    public static class AggregateDataUsage {

        /**
         * Upload or download
         */
        public enum Direction {
            DOWNLOAD,
            UPLOAD
        }
    }

    static void aggregateDataUsage(@NonNull SQLiteDatabase db, int startId, int endId, String destTable, @NonNull Timeframe timeframe) {
        // HOUR buckets are 3,600,000 ms; DAY and ALL_TIME both use 86,400,000 ms.
        long timeSpan = timeframe == Timeframe.HOUR ? 3600000 : 86400000;
        String tempTableName = destTable + "_temp";
        DbUtils.executeSql(db, "drop table if exists " + tempTableName + ";");
        // The temp table starts as a copy of the buckets already stored, so they can be merged
        // with the new ones below.
        DbUtils.executeSql(db, "create table " + tempTableName + " as select _id, TIME, NETWORK_CONNECTION_TYPE, DIRECTION, MIN, MAX, TOTAL from " + destTable + ";");
        Map<String, String> directionSuffixes = new HashMap<>();
        // These suffixes pick the cumulative counter column; for example, UPLOAD with connection
        // type 1 reads DT_TOT_TX_BYTES_WIFI.
        directionSuffixes.put(AggregateDataUsage.Direction.UPLOAD.name(), "TX");
        directionSuffixes.put(AggregateDataUsage.Direction.DOWNLOAD.name(), "RX");
        Map<String, String> connectionSuffixes = new HashMap<>();
        connectionSuffixes.put("0", "CELL");
        connectionSuffixes.put("1", "WIFI");
        Iterator<String> it = directionSuffixes.keySet().iterator();
        while (it.hasNext()) {
            String dirKey = it.next();
            for (String networkTypeKey : connectionSuffixes.keySet()) {
                // Each of the four direction and connection pairs adds one row per bucket, holding
                // that bucket's lowest and highest counter value and a null TOTAL. TIME is floored
                // to the bucket start: an hourly TIME of 7,250,000 divides to 2, and 2 times
                // 3,600,000 gives 7,200,000.
                DbUtils.executeSql(db, "insert into " + tempTableName + " select null,  " + Math.round((double) timeSpan) + "*(cast(TIME/" + timeSpan + " as integer)),  " + networkTypeKey + " as NETWORK_CONNECTION_TYPE,  \"" + dirKey + "\" as DIRECTION,  min(DT_TOT_" + directionSuffixes.get(dirKey) + "_BYTES_" + connectionSuffixes.get(networkTypeKey) + "),  max(DT_TOT_" + directionSuffixes.get(dirKey) + "_BYTES_" + connectionSuffixes.get(networkTypeKey) + "),  null from composite_measurements where _id>=" + startId + " and _id<=" + endId + " group by 2,3,4;");
            }
        }
        // The destination is emptied only after the temp table holds both the old and the new
        // rows, so the rebuild below loses nothing.
        DbUtils.executeSql(db, "delete from " + destTable + ";");
        // TOTAL is MAX minus the previous bucket's MAX. If there is no previous bucket, or its MAX
        // is higher (the counter went down), MIN is used instead. Previous MAX 500 and current MAX
        // 800 give 300. The stored MIN is the same value that TOTAL subtracts.
        String bucketRows = "(select TIME, NETWORK_CONNECTION_TYPE, DIRECTION, min(MIN) as MIN, max(MAX) as MAX from " + tempTableName + " group by 1,2,3)";
        // Old and new rows for the same bucket, type and direction collapse into one row with the
        // overall min and max. Each such row is matched to the bucket exactly one timeSpan
        // earlier.
        DbUtils.executeSql(db, "insert into " + destTable + " (_id, TIME, NETWORK_CONNECTION_TYPE, DIRECTION, MIN, MAX, TOTAL) select null, bbb.TIME, bbb.NETWORK_CONNECTION_TYPE, bbb.DIRECTION, case when (aaa.MAX is null or (aaa.MAX>bbb.MAX)) then bbb.MIN else aaa.MAX end, bbb.MAX, bbb.MAX - (case when (aaa.MAX is null or (aaa.MAX>bbb.MAX)) then bbb.MIN else aaa.MAX end) from " + bucketRows + " bbb  left join  " + bucketRows + " aaa on bbb.time = aaa.time+" + timeSpan + " and bbb.DIRECTION = aaa.DIRECTION  and bbb.NETWORK_CONNECTION_TYPE = aaa.NETWORK_CONNECTION_TYPE  group by 2,3,4;");
        DbUtils.executeSql(db, "drop table " + tempTableName + ";");
    }

    static void deleteOldRows(String tableName, long timeSpan) {
        long currentTimeMillis = System.currentTimeMillis();
        // Daily rows are kept for 31 days, hourly rows for one day
        if (timeSpan == 86400000) {
            // 2,678,400,000 ms is 31 days. Any timeSpan other than exactly 86,400,000 falls to the
            // one-day cutoff.
            currentTimeMillis -= 2678400000L;
        } else {
            currentTimeMillis -= 86400000;
        }
        DbUtils.executeSql(database, "delete from " + tableName + " where " + AggregateNetworkDatabaseDefinition.SaveableField.TIME + "< " + currentTimeMillis);
        // Vacuum reclaims the file space freed by the delete.
        DbUtils.vacuum(database, tableName);
    }

    static void aggregateNetworkStats(@NonNull SQLiteDatabase db, int startId, int endId, String destTable, @NonNull Timeframe timeframe) {
        long timeSpan = timeframe == Timeframe.HOUR ? 3600000 : 86400000;
        String tempTableName = destTable + "_temp";
        DbUtils.executeSql(db, "drop table if exists " + tempTableName + ";");
        // Copies the stored buckets first, the same merge pattern as in aggregateDataUsage.
        DbUtils.executeSql(db, "create table if not exists " + tempTableName + " as select _id, TIME, NETWORK_TYPE, NETWORK_TYPE_INT, SS_STATE, SS_ROAMING, SAMPLES from " + destTable + ";");
        // Counts raw rows per bucket, network type, type code, service state and roaming flag.
        // Rows with a CALL_STATE of 1 or more are skipped; rows with a null CALL_STATE are kept.
        DbUtils.executeSql(db, "insert into " + tempTableName + " select null," + Math.round((double) timeSpan) + "*(cast(" + AggregateNetworkDatabaseDefinition.SaveableField.TIME + "/" + timeSpan + " as integer)), " + AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE + ", " + AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE_INT + ", " + AggregateNetworkDatabaseDefinition.SaveableField.SS_STATE + ", " + AggregateNetworkDatabaseDefinition.SaveableField.SS_ROAMING + ", count(*) from composite_measurements where _id>=" + startId + " and _id<=" + endId + " and (CALL_STATE<1 or CALL_STATE is null) group by 2,3,4,5,6;");
        DbUtils.executeSql(db, "delete from " + destTable + ";");
        // Summing SAMPLES merges stored and new counts: 10 stored and 5 new for the same hour and
        // state give one row with 15.
        DbUtils.executeSql(db, "insert into " + destTable + " (_id, TIME,NETWORK_TYPE,NETWORK_TYPE_INT,SS_STATE,SS_ROAMING,SAMPLES)  select null," + AggregateNetworkDatabaseDefinition.SaveableField.TIME + ", " + AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE + ", " + AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE_INT + ", " + AggregateNetworkDatabaseDefinition.SaveableField.SS_STATE + ", " + AggregateNetworkDatabaseDefinition.SaveableField.SS_ROAMING + ", sum(" + AggregateNetworkDatabaseDefinition.SaveableField.SAMPLES + ") from " + tempTableName + " group by 2,3,4,5,6;");
        DbUtils.executeSql(db, "drop table " + tempTableName + ";");
    }

    @NonNull
    public final MeasurementDatabase insertMeasurement(@NonNull GenericMeasurementResult result) {
        // SemiVariable fills the values first, so the result's own keys win where both write the
        // same column.
        ContentValues values = result.toContentValues(SemiVariable.fillValues(new ContentValues()));
        database.insert("composite_measurements", null, values);
        // Returns this so inserts can be chained.
        return this;
    }

    @NonNull
    public final MeasurementDatabase insertCellScans(@NonNull List<Saveable> results) {
        for (Saveable result : results) {
            // Each result gets its own ContentValues, so columns from one scan never carry over
            // into the next.
            database.insert("cell_scan", null, result.toContentValues(new ContentValues()));
        }
        return this;
    }

    @Expose
    public void addAggregateDataFromCursor(@NonNull Cursor cursor, Timeframe timeframe) {
        // HOUR goes to the hourly table; DAY and ALL_TIME both go to the daily table.
        String tableName = timeframe == Timeframe.HOUR ? "network_type_hour" : "network_type_day";
        // Columns are read by position: 0 time, 1 network type, 2 service state, 3 roaming, 4
        // samples. A null network type is stored as the text null, and an empty cursor inserts
        // nothing.
        if (cursor.moveToFirst()) {
            do {
                // Single quotes are doubled so the network type stays inside its string literal
                DbUtils.executeSql(database, "insert into " + tableName + " (" + AggregateNetworkDatabaseDefinition.SaveableField.TIME + "," + AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE + "," + AggregateNetworkDatabaseDefinition.SaveableField.SS_STATE + "," + AggregateNetworkDatabaseDefinition.SaveableField.SS_ROAMING + "," + AggregateNetworkDatabaseDefinition.SaveableField.SAMPLES + ") values (" + cursor.getLong(0) + ",'" + String.valueOf(cursor.getString(1)).replace("'", "''") + "'," + cursor.getInt(2) + "," + cursor.getInt(3) + "," + cursor.getLong(4) + ")");
            } while (cursor.moveToNext());
        }
    }

    @Override
    public final SQLiteDatabase getDatabase() {
        // Returns the static field, which is null if getInstance has not run.
        return MeasurementDatabase.database;
    }

    public static class StatsQuery {
    }

    public static class AggregateNetworkStats {
    }

    /**
     * The aggregation methods only check for HOUR; every other value is treated as a day.
     */
    public enum Timeframe {
        HOUR,
        DAY,
        ALL_TIME
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // This version number decides whether onCreate, onUpgrade or onDowngrade runs when the
            // database is opened.
            super(context, "measurements", null, 3031000);
        }

        /**
         * execSQL throws SQLException on a failing statement, which lets onUpgrade's catch block
         * run its recovery.
         */
        private static void executeStatements(@NonNull SQLiteDatabase db, @NonNull List<String> list) throws SQLException {
            for (String statement : list) {
                db.execSQL(statement);
            }
        }

        @Override
        public void onCreate(@NonNull SQLiteDatabase db) {
            List<String> statements = new ArrayList<>();
            // Every table gets an autoincrement _id first; the other columns come from each result
            // type's field definitions.
            statements.add("create table wifi_scan (_id INTEGER PRIMARY KEY AUTOINCREMENT," + SingleWifiScanMeasurementResult.getColumnNames(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + " )");
            statements.add("create table cell_scan (_id INTEGER PRIMARY KEY AUTOINCREMENT," + SingleCellScanMeasurementResult.getColumnNames(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + " )");
            statements.add("create table composite_measurements (_id INTEGER PRIMARY KEY AUTOINCREMENT," + SemiVariable.getSqlColumns(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + "," + CoreMeasurementResult.getDbFields(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + " )");
            // The hourly and daily network tables share one column list, as do the two data-use
            // tables.
            String networkTypeColumns = " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + AggregateNetworkDatabaseDefinition.getColumnDefinitions(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + " )";
            statements.add("create table network_type_hour" + networkTypeColumns);
            statements.add("create table network_type_day" + networkTypeColumns);
            String dataUseColumns = " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + AggregateDataUsageDbDef.getColumnDefinitions(DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + " )";
            statements.add("create table data_use_hour" + dataUseColumns);
            statements.add("create table data_use_day" + dataUseColumns);
            for (String statement : statements) {
                DbUtils.executeSql(db, statement);
            }
        }

        @Override
        public void onDowngrade(@NonNull SQLiteDatabase db, int oldV, int newV) {
            // Downgrades reuse the upgrade path, with the versions passed through unchanged.
            onUpgrade(db, oldV, newV);
        }

        @Override
        public void onUpgrade(@NonNull SQLiteDatabase db, int oldV, int newV) {
            // Column statements are built for the span between the two versions. These generator
            // calls sit outside the try, so only failures while executing statements are
            // recovered.
            List<String> upgradeStatements = CoreMeasurementResult.getDbFieldsForRange(newV, oldV, "composite_measurements", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
            upgradeStatements.addAll(SemiVariable.getColumnNames(newV, oldV, "composite_measurements", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
            try {
                executeStatements(db, upgradeStatements);
                executeStatements(db, SingleWifiScanMeasurementResult.getColumnNamesForRange(newV, oldV, "wifi_scan", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
                executeStatements(db, SingleCellScanMeasurementResult.getColumnNamesForRange(newV, oldV, "cell_scan", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
                executeStatements(db, AggregateNetworkDatabaseDefinition.createTableStatements(newV, oldV, "network_type_hour", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
                executeStatements(db, AggregateNetworkDatabaseDefinition.createTableStatements(newV, oldV, "network_type_day", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
                executeStatements(db, AggregateDataUsageDbDef.createTableStatements(newV, oldV, "data_use_hour", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
                executeStatements(db, AggregateDataUsageDbDef.createTableStatements(newV, oldV, "data_use_day", DbUtils.AddSuffixes.NO_SESSION_SUFFIXES));
            } catch (SQLException e) {
                // Any failure drops all seven tables and recreates them empty, so stored
                // measurements are lost rather than left half-migrated.
                String[] tableNames = new String[]{"wifi_scan", "cell_scan", "composite_measurements", "network_type_hour", "network_type_day", "data_use_hour", "data_use_day"};
                for (String tableName : tableNames) {
                    DbUtils.executeSql(db, "drop table if exists " + tableName);
                }
                onCreate(db);
            }
        }
    }
}
