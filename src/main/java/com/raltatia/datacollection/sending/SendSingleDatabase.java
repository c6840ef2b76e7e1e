/*
 * Uploads one measurement table to its endpoint in batches and logs each attempt through a
 * RowInserter. uploadTable holds a static lock, so only one table uploads at a time across all
 * callers, including SendSingleDbTask and the bulk uploader. Each batch queries rows, exports CORE
 * tables to a file when allowed, gzips the rows, then signs and posts them, and on a successful
 * response it deletes the sent id range. The loop stops on an empty table, after ten batches,
 * after two failures in a row, or when a later batch would hold fewer than ten rows.
 */
package com.raltatia.datacollection.sending;

import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.measurements.templates.SessionMeasurementDatabase;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.DbExporter;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.NetworkUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SendSingleDatabase {
    /**
     * A shared static counter that is reset at the start of each table and after each success. It
     * is read and written only under the lock.
     */
    private static int failureCount;
    private static final Object lock = new Object();

    /**
     * Runs uploadTable off the main thread for a single class, dropping any SQLiteException.
     */
    public static class SendSingleDbTask extends AsyncTask {
        final MeasurementManager.MeasurementClass measurementClass;
        final HasDbTable table;
        final MeasurementDb db;
        final SendSchedule schedule;

        public SendSingleDbTask(MeasurementManager.MeasurementClass measurementClass, HasDbTable hasDbTable, MeasurementDb measurementDb, SendSchedule sendSchedule) {
            this.measurementClass = measurementClass;
            this.table = hasDbTable;
            this.db = measurementDb;
            this.schedule = sendSchedule;
        }

        @Override
        @Nullable
        protected Object doInBackground(Object[] params) {
            try {
                SendSingleDatabase.uploadTable(this.measurementClass, this.table, this.db, this.schedule);
            } catch (SQLiteException e) {
            }
            return null;
        }
    }

    static void uploadTable(@NonNull MeasurementManager.MeasurementClass measurementClass, @NonNull HasDbTable table,
            @Nullable MeasurementDb db, SendSchedule schedule) {
        String tableName = table.getTableName();
        int runSpeed = Installation.getRunSpeed();
        // A run speed of -1 or 0 ends the call before the lock is taken and before anything is
        // logged.
        if (runSpeed == -1 || runSpeed == 0) {
            return;
        }
        synchronized (lock) {
            DbUtils.logRowCount(db, tableName);
            failureCount = 0;
            // At most ten batches, stopping after two failed sends
            for (int batch = 0; batch < 10 && failureCount < 2; batch++) {
                SendingDatabase.RowInserter inserter = new SendingDatabase.RowInserter();
                inserter.schedule = schedule;
                inserter.time = System.currentTimeMillis();
                inserter.tableName = tableName;
                Cursor cursor = table.queryRows();
                cursor.moveToFirst();
                // The batch is whatever queryRows returns, and count is its full size.
                int count = cursor.getCount();
                // An empty table returns before the try block, so no record is inserted for that
                // batch.
                if (count == 0) {
                    cursor.close();
                    return;
                }
                // Later batches are only sent while at least ten rows remain
                if (batch > 0 && count < 10) {
                    new StringBuilder("Rows already uploaded this table. Only ").append(count).append(" rows left");
                    cursor.close();
                    return;
                }
                // Only CORE and CORE_X_SPEED are exported, and only when the storage permission is
                // granted and auto export is on. An export IOException does not stop the upload.
                boolean isCoreClass = measurementClass == MeasurementManager.MeasurementClass.CORE
                        || measurementClass == MeasurementManager.MeasurementClass.CORE_X_SPEED;
                if (isCoreClass
                        && PermissionsManager.getInstance().isPermissionGranted("android.permission.WRITE_EXTERNAL_STORAGE")
                        && RaltaTiaNdcSdk.isAutoExportEnabled()) {
                    DbExporter exporter = new DbExporter(RaltaTiaNdcSdk.context, tableName);
                    try {
                        exporter.export(cursor);
                    } catch (IOException e) {
                    }
                }
                boolean isSession = db instanceof SessionMeasurementDatabase;
                // The first and last _id values in the cursor bound the sent rows. They are stored
                // on the record and used for deletion.
                long[] idRange = ReportWriter.getFirstAndLastLongs(cursor, "_id");
                inserter.minId = idRange[0];
                inserter.maxId = idRange[1];
                String timeColumn = TimeMeasurementResult.SaveableField.TIME.name();
                // Session tables store their time under the TIME column name with the session
                // start suffix appended.
                if (isSession) {
                    timeColumn = timeColumn.concat(MeasurementManager.SessionPoint.START.value);
                }
                long[] timeRange = ReportWriter.getFirstAndLastLongs(cursor, timeColumn);
                inserter.maxTime = timeRange[0];
                inserter.minTime = timeRange[1];
                try {
                    // Any IOException from building the body or from the call counts as one
                    // failure and logs the default response code.
                    byte[] body = ReportWriter.buildGzippedBytes(cursor);
                    String url = SendingConfig.getInstance().getEndpointUrl(measurementClass);
                    Request.Builder builder = new Request.Builder().url(url)
                            .header("Content-Encoding", "gzip").header("Accept", "*/*")
                            .addHeader("X-CLIENT-ID", ConfigManager.getInstance().getClientId())
                            .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
                    NetworkUtils.addHmacHeaders(body, builder, ConfigManager.getInstance().getClientSecret());
                    Request request = builder.build();
                    inserter.bytes = body.length;
                    long startTime = System.currentTimeMillis();
                    Response response = RaltaTiaNdcSdk.getHttpClient().newCall(request).execute();
                    long duration = System.currentTimeMillis() - startTime;
                    inserter.rowsArray.add(Integer.valueOf(count));
                    inserter.addResponseCode(response.code());
                    new StringBuilder("response.code(): ").append(response.code());
                    // Rows are deleted only on a successful response with a non-null db. Any other
                    // response adds to failureCount.
                    if (response.isSuccessful() && db != null && table != null) {
                        table.deleteRows((int) inserter.maxId, (int) inserter.minId);
                        failureCount = 0;
                    } else {
                        failureCount++;
                    }
                    response.close();
                    inserter.duration = duration;
                    inserter.rows = count;
                } catch (IOException e) {
                    failureCount++;
                    inserter.addDefaultResponseCode();
                } finally {
                    // Every batch that reached the try inserts its record, whether it succeeded or
                    // failed, and the cursor is closed if it is still open.
                    inserter.insert();
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }
    }

    /**
     * Labels which schedule an upload belongs to. The label is stored on each RowInserter and used
     * to look up schedule times in SendingDatabase.
     */
    public enum SendSchedule {
        IMMEDIATE,
        STANDARD,
        DAILY,
        TEST
    }
}
