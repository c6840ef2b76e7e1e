package com.raltatia.datacollection.measurements.speedtest;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

/**
 * The speed test's values: latency in ms, download and upload rates in kbit/s (-1 when not
 * measured), the servers used, and the reliability codes recorded when the network changed
 * during a phase.
 */
public class SpeedMeasurementResult implements SessionSaveable {
    public int activeNetworkType;
    public int networkType;
    public long latency = -1;
    public String latencyServer;
    public long downloadSpeed = -1;
    public String downloadServer;
    public long uploadSpeed = -1;
    public String uploadServer;
    private final StringBuilder[] reliability = {new StringBuilder(), new StringBuilder(), new StringBuilder()};

    public SpeedMeasurementResult(int activeNetworkType, int networkType) {
        this.activeNetworkType = activeNetworkType;
        this.networkType = networkType;
    }

    /**
     * The rate in kbit/s of bytes moved in millis, 0 for no time.
     */
    public static long kbps(long bytes, long millis) {
        return millis <= 0 ? 0 : bytes * 8L / millis;
    }

    /**
     * Appends a reliability code to the phase's list.
     */
    public final synchronized void recordReliability(int code, @NonNull TestPhase phase) {
        StringBuilder codes = reliability[phase.ordinal()];
        if (codes.length() > 0) {
            codes.append(',');
        }
        codes.append(code);
    }

    public static String getDbFields(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> getDbFieldsForRange(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixes);
    }

    private Object getFieldValue(SaveableField field) {
        switch (field) {
            case SP_LATENCY:
                return latency;
            case SP_LATENCY_SERVER:
                return latencyServer;
            case SP_DOWNLOAD:
                return downloadSpeed;
            case SP_DOWNLOAD_SERVER:
                return downloadServer;
            case SP_UPLOAD:
                return uploadSpeed;
            case SP_UPLOAD_SERVER:
                return uploadServer;
            case SP_LATENCY_RELIABILITY:
                return reliability[TestPhase.LATENCY.ordinal()].toString();
            case SP_DOWNLOAD_RELIABILITY:
                return reliability[TestPhase.DOWNLOAD.ordinal()].toString();
            case SP_UPLOAD_RELIABILITY:
                return reliability[TestPhase.UPLOAD.ordinal()].toString();
            default:
                return null;
        }
    }

    @NonNull
    @Override
    public final ContentValues toContentValues(@NonNull ContentValues contentValues) {
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName(), getFieldValue(field));
        }
        return contentValues;
    }

    @NonNull
    @Override
    public final ContentValues toSessionContentValues(@NonNull ContentValues contentValues, @NonNull MeasurementManager.SessionPoint sessionPoint) {
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName() + sessionPoint.value, getFieldValue(field));
        }
        return contentValues;
    }

    @Override
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    public enum TestPhase {
        LATENCY, DOWNLOAD, UPLOAD
    }

    public enum SaveableField implements DbField {
        SP_LATENCY(Long.class),
        SP_LATENCY_SERVER(String.class),
        SP_DOWNLOAD(Long.class),
        SP_DOWNLOAD_SERVER(String.class),
        SP_UPLOAD(Long.class),
        SP_UPLOAD_SERVER(String.class),
        SP_LATENCY_RELIABILITY(String.class),
        SP_DOWNLOAD_RELIABILITY(String.class),
        SP_UPLOAD_RELIABILITY(String.class);

        final Class valueType;

        SaveableField(Class valueType) {
            this.valueType = valueType;
        }

        @Override
        public final String getName() {
            return name();
        }

        @Override
        public final Class getType() {
            return valueType;
        }

        @Override
        public final int getVersion() {
            return 3000000;
        }
    }
}
