/*
 * Keeps a local SQLite log of send attempts, one row per attempt in the sending table, and answers
 * per-schedule time queries from it. getInstance must run before the static query methods, because
 * they use the static database handle that it opens. RowInserter collects one attempt's table,
 * timing, size, id and time ranges, response codes and schedule. It writes them with a flag for
 * whether any 2xx code came back. SendingColumn describes the schema and, through each column's
 * version, the upgrade statements DbUtils generates.
 */
package com.raltatia.datacollection.sending;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class SendingDatabase implements Database {
    private static SendingDatabase instance;
    private static SQLiteDatabase database;
    @Nullable
    private static DatabaseHelper helper;

    private SendingDatabase() {
        helper = new DatabaseHelper(RaltaTiaNdcSdk.context);
    }

    /**
     * Latest TIME among this schedule's attempts that got at least one 2xx response.
     */
    public static long getLastPartialSuccessTime(@NonNull final SendSingleDatabase.SendSchedule schedule) {
        return SendingDatabase.database.compileStatement("select max(" + SendingColumn.TIME + ") from " + "sending" + " where " + SendingColumn.PARTIAL_SUCCESS + "=1 and " + SendingColumn.SCHEDULE + "='" + schedule.name() + "'").simpleQueryForLong();
    }

    /**
     * Both the instance and the database handle are checked, so a call after a failed
     * getWritableDatabase tries to open it again. Opening through the helper creates or upgrades
     * the table.
     */
    public static SendingDatabase getInstance() {
        if (SendingDatabase.instance == null || SendingDatabase.database == null) {
            synchronized (SendingDatabase.class) {
                if (SendingDatabase.instance == null) {
                    SendingDatabase.instance = new SendingDatabase();
                }
                if (SendingDatabase.database == null) {
                    SendingDatabase.database = SendingDatabase.helper.getWritableDatabase();
                }
            }
        }
        return SendingDatabase.instance;
    }

    /**
     * Any code in 200..299 counts; the 0 added by addDefaultResponseCode does not. Example: codes
     * [0, 500, 204] give true, and [0, 404] give false.
     */
    private static boolean hasSuccessResponse(final RowInserter inserter) {
        for (final int code : inserter.responseCodes) {
            if (code >= 200 && code < 300) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike getLastPartialSuccessTime, this counts every attempt for the schedule, successful or
     * not.
     */
    public static long getLastTimeForSchedule(@NonNull final SendSingleDatabase.SendSchedule sendSchedule) {
        return SendingDatabase.database.compileStatement("select max(" + SendingColumn.TIME + ") from " + "sending" + " where " + SendingColumn.SCHEDULE + "='" + sendSchedule.name() + "'").simpleQueryForLong();
    }

    /**
     * Moves the latest partially successful attempt's TIME to now, so a later
     * getLastPartialSuccessTime returns this moment unless a newer row exists. The update matches
     * on TIME and schedule only, so every row of that schedule with that exact time is changed,
     * whatever its success flag.
     */
    public static void updateTimeForSchedule(final SendSingleDatabase.SendSchedule sendSchedule) {
        final long lastSuccessTime = SendingDatabase.database.compileStatement("select max(" + SendingColumn.TIME + ") from " + "sending" + " where " + SendingColumn.PARTIAL_SUCCESS + "=1 and " + SendingColumn.SCHEDULE + "='" + sendSchedule + "'").simpleQueryForLong();
        final ContentValues contentValues = new ContentValues();
        contentValues.put(SendingColumn.TIME.name(), System.currentTimeMillis());
        SendingDatabase.database.update("sending", contentValues, SendingColumn.TIME + "=" + lastSuccessTime + " and " + SendingColumn.SCHEDULE + "='" + sendSchedule + "'", null);
    }

    @Override
    public final SQLiteDatabase getDatabase() {
        return SendingDatabase.database;
    }

    /**
     * Fields are filled directly by the caller before insert; response codes can only be added
     * through the two chaining methods.
     */
    public static class RowInserter
    {
        String tableName;
        long time;
        long duration;
        long rows;
        long bytes;
        long maxId;
        long minId;
        long maxTime;
        long minTime;
        SendSingleDatabase.SendSchedule schedule;
        @NonNull
        private final List<Integer> responseCodes;
        @NonNull
        final List<Integer> rowsArray;
        private long uncompressedBytes;
        
        public RowInserter() {
            this.rowsArray = new ArrayList<Integer>();
            this.responseCodes = new ArrayList<Integer>();
        }
        
        @NonNull
        final RowInserter addDefaultResponseCode() {
            this.responseCodes.add(0);
            return this;
        }
        
        @NonNull
        final RowInserter addResponseCode(final int responseCode) {
            this.responseCodes.add(responseCode);
            return this;
        }
        
        final void insert() {
            // getInstance runs here as an argument, so the static database is open before the
            // insert below; the table is trimmed with a limit of 1000 before each new row.
            DbUtils.trimRows(SendingDatabase.getInstance(), "sending", 1000L);
            final ContentValues contentValues = new ContentValues();
            contentValues.put(SendingColumn.TABLE_NAME.name(), this.tableName);
            contentValues.put(SendingColumn.TIME.name(), this.time);
            contentValues.put(SendingColumn.DURATION.name(), this.duration);
            contentValues.put(SendingColumn.ROWS.name(), this.rows);
            contentValues.put(SendingColumn.BYTES.name(), this.bytes);
            contentValues.put(SendingColumn.UNCOMPRESSED_BYTES.name(), this.uncompressedBytes);
            contentValues.put(SendingColumn.MAX_ID.name(), this.maxId);
            contentValues.put(SendingColumn.MIN_ID.name(), this.minId);
            contentValues.put(SendingColumn.MIN_TIME.name(), this.minTime);
            contentValues.put(SendingColumn.MAX_TIME.name(), this.maxTime);
            // Lists are stored as JSON array text; for example, response codes 0 and 200 become
            // [0,200].
            contentValues.put(SendingColumn.ROWS_ARRAY.name(), new JSONArray(rowsArray).toString());
            contentValues.put(SendingColumn.RESPONSE_CODES.name(), new JSONArray(this.responseCodes).toString());
            // schedule must be set, or name() throws a NullPointerException before the row is
            // written.
            contentValues.put(SendingColumn.SCHEDULE.name(), this.schedule.name());
            contentValues.put(SendingColumn.PARTIAL_SUCCESS.name(), hasSuccessResponse(this));
            SendingDatabase.database.insert("sending", null, contentValues);
        }
    }
    
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(final Context context) {
            // A stored version that differs from the one passed here makes SQLiteOpenHelper call
            // onUpgrade or onDowngrade on open.
            super(context, "sending", null, 6830);
        }
        
        @Override
        public void onCreate(@NonNull final SQLiteDatabase sqLiteDatabase) {
            // Creates the table with an autoincrement _id followed by one column per SendingColumn
            // constant.
            DbUtils.executeSql(sqLiteDatabase, "create table " + "sending" + " (_id INTEGER PRIMARY KEY AUTOINCREMENT," + DbUtils.columnDefinitions(SendingColumn.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + " )");
        }
        
        @Override
        public void onDowngrade(@NonNull final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
            // Delegating replaces SQLiteOpenHelper's default onDowngrade, which throws, with the
            // same version-based statements.
            this.onUpgrade(sqLiteDatabase, oldVersion, newVersion);
        }
        
        @Override
        public void onUpgrade(@NonNull final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
            // The arguments are passed as (newVersion, oldVersion), the order getUpgradeSql gives
            // to DbUtils.alterTableStatements.
            final Iterator<String> iterator = SendingColumn.getUpgradeSql(newVersion, oldVersion, "sending").iterator();
            while (iterator.hasNext()) {
                DbUtils.executeSql(sqLiteDatabase, iterator.next());
            }
        }
    }

    /**
     * Each column carries the schema version that added it: the columns with numbers above 4000
     * were added later and are handled by the upgrade statements.
     */
    private enum SendingColumn implements DbField {
        TABLE_NAME(String.class, 4000), 
        TIME(Long.class, 4000), 
        DURATION(Long.class, 4000), 
        ROWS(Long.class, 4000), 
        UNCOMPRESSED_BYTES(Long.class, 4000), 
        BYTES(Long.class, 4000), 
        MAX_ID(Long.class, 4000), 
        MIN_ID(Long.class, 4000), 
        MAX_TIME(Long.class, 4000), 
        MIN_TIME(Long.class, 4000), 
        ROWS_ARRAY(String.class, 4018), 
        RESPONSE_CODES(String.class, 4017), 
        PARTIAL_SUCCESS(Boolean.class, 4019), 
        SCHEDULE(String.class, 4020);
        
        final Class type;
        final int minVersion;

        SendingColumn(final Class type, final int minVersion) {
            this.type = type;
            this.minVersion = minVersion;
        }
        
        /**
         * Passes every column with its version to DbUtils.alterTableStatements to build the
         * upgrade statements.
         */
        @NonNull
        public static List<String> getUpgradeSql(final int newVersion, final int oldVersion, final String tableName) {
            return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
        }
        
        /**
         * SQL strings above concatenate constants like SendingColumn.TIME, which uses toString;
         * since this enum does not override it, those names match the ones returned here.
         */
        @Override
        public final String getName() {
            return this.name();
        }
        
        @Override
        public final Class getType() {
            return this.type;
        }
        
        @Override
        public final int getVersion() {
            return this.minVersion;
        }
    }
}
