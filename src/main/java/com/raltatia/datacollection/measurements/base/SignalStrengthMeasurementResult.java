/*
 * Holds one signal strength reading with its network type and maps it to the database columns
 * named by the SaveableField enum. getFieldValue reads GSM, CDMA and EVDO values from public
 * SignalStrength getters. It fetches LTE values by reflection, and only when the stored network
 * type is LTE. toContentValues writes every enum column, and toSessionContentValues does the same
 * with the session point's value appended to each column name. The static getColumnNames overloads
 * turn the same enum into column definitions or alter-table statements.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class SignalStrengthMeasurementResult implements Saveable, SessionSaveable {

    /**
     * Stays null until a recording task runs; while it is null getFieldValue returns null for
     * every column.
     */
    SignalStrength signalStrength;
    /**
     * Per-manager pool that SignalStrengthMeasurement creates and shuts down; it is never saved.
     */
    ExecutorService executor;
    /**
     * Defaults to 0, which does not match NETWORK_TYPE_LTE, so all four LTE columns stay null
     * until an LTE type is recorded.
     */
    int networkType;

    @Nullable
    public final Object getFieldValue(DbField field) {
        if (signalStrength == null) {
            return null;
        }

        // Only this class's SaveableField can be passed; any other DbField implementation fails
        // this cast with ClassCastException.
        SaveableField f = (SaveableField) field;
        java.lang.Object obj = null;
        switch (f) {
            case GSM_SIGNAL_STRENGTH:
                obj = signalStrength.getGsmSignalStrength();
                break;
            case GSM_BIT_ERROR_RATE:
                obj = signalStrength.getGsmBitErrorRate();
                break;
            case CDMA_DBM:
                obj = signalStrength.getCdmaDbm();
                break;
            case CDMA_ECIO:
                obj = signalStrength.getCdmaEcio();
                break;
            case EVDO_DBM:
                obj = signalStrength.getEvdoDbm();
                break;
            case EVDO_ECIO:
                obj = signalStrength.getEvdoEcio();
                break;
            case EVDO_SNR:
                obj = signalStrength.getEvdoSnr();
                break;
            case LTE_RSRP:
                // For example, with networkType set to a non-LTE type this case leaves obj null
                // and LTE_RSRP saves as null, even if the device could report it.
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                    obj = invokeFirstMethod(new String[]{
                            "getLteRsrp",
                            "getHtcLteRsrp",
                            "getLteRSRP"
                    }, signalStrength);
                }
                break;
            case LTE_RSRQ:
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                    obj = invokeFirstMethod(new String[]{
                            "getLteRsrq",
                            "getHtcLteRsrq",
                            "getLteRSRQ"
                    }, signalStrength);
                }
                break;
            case LTE_RSSNR:
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                    obj = invokeFirstMethod(new String[]{
                            "getLteRssnr",
                            "getLteSnr",
                            "getLteRSSNR"
                    }, signalStrength);
                }
                break;
            case LTE_CQI:
                // This is the last case, so leaving it without a break still falls straight to the
                // return.
                if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                    obj = invokeFirstMethod(new String[]{
                            "getLteCqi",
                            "getltecqi"
                    }, signalStrength);
                }
        }
        // The int getters are autoboxed to Integer here, matching the Integer type each enum
        // constant declares.
        return obj;
    }

    // Tries each getter name in turn, since vendors expose LTE values under different hidden methods
    private static Integer invokeFirstMethod(@NonNull String[] methodNames, Object target) {
        // Stops at the first name that both exists and invokes without error; e.g. if getLteRsrp
        // is absent but getHtcLteRsrp exists, the second value is used, and null comes back when
        // no name works.
        for (String methodName : methodNames) {
            try {
                // getMethod finds only public methods, including inherited ones, so a non-public
                // getter counts as absent and the next name is tried.
                Method method = Class.forName("android.telephony.SignalStrength")
                        .getMethod(methodName);
                return (Integer) method.invoke(target);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException
                    | ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    @Override
    @NonNull
    public ContentValues toContentValues(@NonNull ContentValues cv) {
        // Writes all eleven columns, nulls included, so the row layout is the same whether or not
        // a reading exists.
        for (DbField field : SaveableField.values()) {
            DbUtils.putValue(cv, field.getName(), getFieldValue(field));
        }
        return cv;
    }

    @Override
    @NonNull
    public ContentValues toSessionContentValues(@NonNull ContentValues cv, @NonNull MeasurementManager.SessionPoint sessionPoint) {
        for (DbField field : SaveableField.values()) {
            // Each column name is the field name directly followed by the session point's value,
            // so one row can hold the same fields for several session points.
            DbUtils.putValue(cv, field.getName() + sessionPoint.value, getFieldValue(field));
        }
        return cv;
    }

    @Override
    @NonNull
    public ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> getColumnNames(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixes);
    }

    public enum SaveableField implements DbField {
        /**
         * Every column has version 3000000 except LTE_CQI at 3012000; getVersion exposes these
         * numbers to DbUtils, which also gets old and new version numbers in alterTableStatements.
         */
        CDMA_DBM(3000000, Integer.class), CDMA_ECIO(3000000, Integer.class), EVDO_DBM(3000000, Integer.class), EVDO_ECIO(3000000, Integer.class), EVDO_SNR(3000000, Integer.class), GSM_BIT_ERROR_RATE(3000000, Integer.class), GSM_SIGNAL_STRENGTH(3000000, Integer.class), LTE_RSRP(3000000, Integer.class), LTE_RSRQ(3000000, Integer.class), LTE_RSSNR(3000000, Integer.class), LTE_CQI(3012000, Integer.class);

        final Class valueClass;
        final int version;

        SaveableField(int version, Class valueClass) {
            this.valueClass = valueClass;
            this.version = version;
        }

        @Override
        public final String getName() {
            // The column name is the constant's name, so renaming a constant renames its database
            // column.
            return name();
        }

        @Override
        public final Class getType() {
            return valueClass;
        }

        @Override
        public final int getVersion() {
            return version;
        }
    }
}
