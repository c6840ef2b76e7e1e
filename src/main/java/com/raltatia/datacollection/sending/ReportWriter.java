/*
 * Builds the JSON report for upload in two ways: buildJsonReport assembles a JSONObject in memory
 * from installation and accounting values plus one SemiVariable snapshot, while buildGzippedBytes
 * streams GZIP-compressed JSON whose "reports" array holds one object per database cursor row. The
 * streamed document's braces, keys and commas are written as raw text through writeString, so it
 * is complete JSON only when every write succeeds. writeCursorRows picks each column's JSON type
 * from the column name, using matchesSessionField and stripSuffix to ignore session start and end
 * suffixes, and otherwise from the cursor's own column type. Errors are caught at several levels,
 * so callers get partial output rather than exceptions.
 */
package com.raltatia.datacollection.sending;

import android.database.Cursor;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurementResult;
import com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult;
import com.raltatia.datacollection.measurements.base.HumidityMeasurementResult;
import com.raltatia.datacollection.measurements.base.LightMeasurementResult;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PressureMeasurementResult;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurementResult;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurementResult;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurementResult;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.AccountingFields;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.utils.FileUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers and keeps no state between calls, but writeCursorRows and
 * getFirstAndLastLongs move the position of the cursor they are given.
 */
class ReportWriter {
    @NonNull
    static JSONObject buildJsonReport() {
        JSONObject jSONObject = new JSONObject();
        try {
            // Here "installation" carries both the Installation invariants and the accounting
            // fields, and "reports" is a one-element array built from SemiVariable values, not
            // from the database.
            jSONObject.put("installation", buildAccountingObject());
            jSONObject.put("reports", buildSemiVariableArray());
        } catch (JSONException jSONException) {
            // If a put throws, the object is returned with only the keys added before the failure,
            // e.g. "installation" without "reports".
            return jSONObject;
        }
        return jSONObject;
    }

    /**
     * Writes each row as JSON object text, with commas between rows but no surrounding brackets,
     * which the caller writes. On an empty cursor moveToFirst fails and isAfterLast is already
     * true, so nothing is written.
     */
    private static void writeCursorRows(@NonNull Cursor cursor, GZIPOutputStream gZIPOutputStream) throws JSONException, IOException {
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            JSONObject jSONObject = new JSONObject();
            int columnCount = cursor.getColumnCount();
            for (int i = 0; i < columnCount; i++) {
                // Columns without a name are skipped, so they never appear in the row object.
                if (cursor.getColumnName(i) != null) {
                    String columnName = cursor.getColumnName(i);
                    // Null cells become JSON null before any type check, so getLong, getDouble and
                    // getFloat are never called on them.
                    if (cursor.isNull(i) || cursor.getString(i) == null) {
                        jSONObject.put(columnName, JSONObject.NULL);
                    } else if (cursor.getColumnName(i).equals("LATITUDE") || cursor.getColumnName(i).equals("LONGITUDE")) {
                        jSONObject.put(columnName, cursor.getDouble(i));
                    } else {
                        // Fields holding integral values are written as longs
                        if (matchesSessionField(cursor.getColumnName(i), LocationMeasurementResult.SaveableField.LOC_AGE.name()) || matchesSessionField(cursor.getColumnName(i), TimeMeasurementResult.SaveableField.TIME.name()) || matchesSessionField(cursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CDMA_LAT.name()) || matchesSessionField(cursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CDMA_LNG.name()) || matchesSessionField(cursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.CDMA_ECIO.name()) || matchesSessionField(cursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.CDMA_DBM.name()) || matchesSessionField(cursor.getColumnName(i), ServiceStateMeasurementResult.SaveableField.SS_STATE.name()) || matchesSessionField(cursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CDMA_SYS_ID.name()) || matchesSessionField(cursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CDMA_NET_ID.name()) || matchesSessionField(cursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CDMA_BSID.name()) || matchesSessionField(cursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CS_CDMA_ASU.name()) || matchesSessionField(cursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CS_CDMA_DBM.name()) || matchesSessionField(cursor.getColumnName(i), CellInfoMeasurementResult.SaveableField.CS_CDMA_ECIO.name()) || matchesSessionField(cursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.EVDO_DBM.name()) || matchesSessionField(cursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.EVDO_ECIO.name()) || matchesSessionField(cursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.EVDO_SNR.name()) || matchesSessionField(cursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.GSM_BIT_ERROR_RATE.name()) || matchesSessionField(cursor.getColumnName(i), SignalStrengthMeasurementResult.SaveableField.GSM_SIGNAL_STRENGTH.name()) || matchesSessionField(cursor.getColumnName(i), PressureMeasurementResult.PressureDbField.PRESSURE_ACC.name()) || matchesSessionField(cursor.getColumnName(i), LightMeasurementResult.LightSaveableField.LIGHT_ACC.name()) || matchesSessionField(cursor.getColumnName(i), HumidityMeasurementResult.HumidityDbField.HUMIDITY_ACC.name()) || matchesSessionField(cursor.getColumnName(i), TemperatureMeasurementResult.TemperatureDbField.TEMPERATURE_ACC.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_BYTES_WIFI.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_BYTES_WIFI.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_BYTES_CELL.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_BYTES_CELL.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_TX_BYTES_WIFI.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_RX_BYTES_WIFI.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_TX_BYTES_CELL.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_RX_BYTES_CELL.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_DROPS_WIFI.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_PACKETS_WIFI.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_DROPS_CELL.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_TX_PACKETS_CELL.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_DROPS_WIFI.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_PACKETS_WIFI.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_DROPS_CELL.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_DELTA_RX_PACKETS_CELL.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_TX_DROPS_WIFI.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_TX_PACKETS_WIFI.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_TX_DROPS_CELL.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_TX_PACKETS_CELL.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_RX_DROPS_WIFI.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_RX_PACKETS_WIFI.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_RX_DROPS_CELL.name()) || matchesSessionField(cursor.getColumnName(i), DataUsageMeasurementResult.SaveableField.DT_TOT_RX_PACKETS_CELL.name())) {
                            // Because matchesSessionField strips the session suffixes, a listed
                            // field and its session start or end variants all take this branch.
                            jSONObject.put(columnName, cursor.getLong(i));
                        } else if (Build.VERSION.SDK_INT <= 10 || cursor.getType(i) != Cursor.FIELD_TYPE_FLOAT) {
                            boolean isInteger;
                            // Only INTEGER storage is sent as a long; text, blob and other types
                            // are sent as strings.
                            if (Build.VERSION.SDK_INT <= 10 || cursor.getType(i) != Cursor.FIELD_TYPE_INTEGER) {
                                isInteger = false;
                            } else {
                                isInteger = true;
                            }
                            if (isInteger) {
                                jSONObject.put(columnName, cursor.getLong(i));
                            } else {
                                jSONObject.put(columnName, cursor.getString(i));
                            }
                        } else {
                            // Going through Float.toString keeps the float's short decimal form:
                            // 0.1f becomes 0.1 rather than the 0.10000000149011612 that widening
                            // the float to double directly would give.
                            jSONObject.put(columnName, Double.parseDouble(Float.toString(cursor.getFloat(i))));
                        }
                    }
                }
            }
            writeString(gZIPOutputStream, jSONObject.toString());
            // A comma is written only once the next row is found to exist, so no comma comes
            // before the closing "]".
            cursor.moveToNext();
            if (!cursor.isAfterLast()) {
                writeString(gZIPOutputStream, ",");
            }
        }
    }

    private static void writeString(GZIPOutputStream gZIPOutputStream, String text) throws IOException {
        // Text is encoded with the StringUtils.UTF8 charset, and the GZIP stream compresses the
        // bytes as they arrive.
        gZIPOutputStream.write(text.getBytes(StringUtils.UTF8));
    }

    // Compares a column name, with its session start/end suffix removed, to a field name
    private static boolean matchesSessionField(@NonNull String columnName, @NonNull String fieldName) {
        // The START suffix is stripped first and the END suffix second, each only when the name
        // ends with it.
        return stripSuffix(stripSuffix(columnName, MeasurementManager.SessionPoint.START.value), MeasurementManager.SessionPoint.END.value).equals(fieldName);
    }

    /**
     * Returns GZIP bytes of a document shaped {"installation": {...}, "reports": [row, ...]};
     * unlike buildJsonReport, "installation" here holds only the Installation invariants.
     */
    public static byte[] buildGzippedBytes(@NonNull Cursor cursor) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gZIPOutputStream = null;
        try {
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            writeString(gZIPOutputStream, "{");
            writeString(gZIPOutputStream, "\"installation\": ");
            // If buildInstallationObject throws, output stops right after the "installation" key,
            // with no value and no closing brace.
            writeString(gZIPOutputStream, buildInstallationObject().toString());
            writeString(gZIPOutputStream, ", ");
            writeString(gZIPOutputStream, "\"reports\": ");
            writeString(gZIPOutputStream, "[");
            writeCursorRows(cursor, gZIPOutputStream);
            writeString(gZIPOutputStream, "]");
            writeString(gZIPOutputStream, "}");
        } catch (IOException | JSONException e) {
            // Whatever was written so far is returned
        } finally {
            // The stream is closed before the byte array is read, because GZIPOutputStream writes
            // its remaining compressed data and trailer only when finished or closed.
            FileUtils.closeQuietly(gZIPOutputStream);
        }
        return byteArrayOutputStream.toByteArray();
    }

    @VisibleForTesting
    public static long[] getFirstAndLastLongs(@NonNull Cursor cursor, String columnName) {
        cursor.moveToFirst();
        long first = cursor.getLong(cursor.getColumnIndex(columnName));
        cursor.moveToLast();
        return new long[]{first, cursor.getLong(cursor.getColumnIndex(columnName))};
    }

    private static String stripSuffix(@NonNull String name, @NonNull String suffix) {
        if (name.endsWith(suffix)) {
            // The check looks only at the end of the name, but String.replace removes every
            // occurrence, so for a suffix X the name "AXBX" becomes "AB", not "AXB".
            return name.replace(suffix, "");
        }
        return name;
    }

    @NonNull
    @VisibleForTesting
    private static JSONArray buildSemiVariableArray() {
        JSONObject jSONObject = new JSONObject();
        // Each field is stored under its enum name. A field whose lookup throws JSONException or
        // NullPointerException is left out, as is one whose value is null, since org.json's put
        // removes the key for a null value.
        for (SemiVariable.SaveableField saveableField : SemiVariable.SaveableField.values()) {
            try {
                jSONObject.put(saveableField.name(), SemiVariable.getFieldValue(saveableField));
            } catch (JSONException e) {
            } catch (NullPointerException e2) {
            }
        }
        JSONArray jSONArray = new JSONArray();
        // The single snapshot is wrapped in an array so "reports" has the same shape as the
        // per-row array in the streamed report.
        jSONArray.put(jSONObject);
        return jSONArray;
    }

    @NonNull
    private static JSONObject buildInstallationObject() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        for (Installation.Invariant invariant : Installation.Invariant.values()) {
            jSONObject.put(invariant.name(), Installation.getInvariant(invariant));
        }
        return jSONObject;
    }

    @NonNull
    private static JSONObject buildAccountingObject() {
        JSONObject jSONObject = new JSONObject();
        // Invariants are added first and accounting fields after them, each failed put skipped on
        // its own so one bad value does not drop the others.
        for (Installation.Invariant invariant : Installation.Invariant.values()) {
            try {
                jSONObject.put(invariant.name(), Installation.getInvariant(invariant));
            } catch (JSONException e) {
            }
        }
        // One instance serves the whole loop, so operator names it loads for one field are already
        // set when a later field reads them.
        AccountingFields accountingFields = new AccountingFields();
        for (AccountingFields.AccountingField accountingField : AccountingFields.AccountingField.values()) {
            try {
                String fieldName = accountingField.name();
                Object value;
                // Fields in this instance's accountingFields set come from stored preferences,
                // with an empty string when none is stored; the others are computed in the switch.
                if (accountingFields.accountingFields.contains(accountingField)) {
                    value = PreferenceManager.getPreferences().getString(accountingField.name(), "");
                } else {
                    switch (accountingField) {
                        case PM_READ_PHONE_STATE:
                            value = accountingFields.getPermissionValue("android.permission.READ_PHONE_STATE");
                            break;
                        case PM_ACCESS_FINE_LOCATION:
                            value = accountingFields.getPermissionValue("android.permission.ACCESS_FINE_LOCATION");
                            break;
                        case PM_ACCESS_COARSE_LOCATION:
                            value = accountingFields.getPermissionValue("android.permission.ACCESS_COARSE_LOCATION");
                            break;
                        case IS_NETWORK_ROAMING:
                            // Booleans are sent through booleanToInteger rather than as JSON
                            // booleans.
                            value = AccountingFields.booleanToInteger(AccountingFields.isNetworkRoaming());
                            break;
                        case IS_CORE_ENABLED:
                            value = AccountingFields.booleanToInteger(Boolean.valueOf(ConfigManager.getInstance().config.isCoreEnabled()));
                            break;
                        case IS_SPEED_CELL_ENABLED:
                            value = AccountingFields.booleanToInteger(Boolean.valueOf(ConfigManager.getInstance().config.isSpeedCellEnabled()));
                            break;
                        case IS_SPEED_WIFI_ENABLED:
                            value = AccountingFields.booleanToInteger(Boolean.valueOf(ConfigManager.getInstance().config.isSpeedWifiEnabled()));
                            break;
                        case TOS_NETWORK_NAME:
                            // Operator names are loaded only when still null, so
                            // updateOperatorNames runs at most once per field here.
                            if (accountingFields.networkName == null) {
                                accountingFields.updateOperatorNames();
                            }
                            value = accountingFields.networkName;
                            break;
                        case TOS_NETWORK_NAME_SIM:
                            if (accountingFields.simOperatorName == null) {
                                accountingFields.updateOperatorNames();
                            }
                            value = accountingFields.simOperatorName;
                            break;
                        case TOS_SB_NETWORK_ID:
                            value = accountingFields.getMccMnc();
                            break;
                        case TOS_LATITUDE:
                            // The check is made on this instance's location result, but the
                            // coordinate itself is read from
                            // LocationMeasurementResult.getLocation().
                            if (accountingFields.getLocationResult() != null) {
                                value = LocationMeasurementResult.getLocation().getLatitude();
                                break;
                            }
                            // With no location result the coordinate is null, so put drops the key
                            // and the report has no TOS_LATITUDE.
                            value = null;
                            break;
                        case TOS_LONGITUDE:
                            if (accountingFields.getLocationResult() != null) {
                                value = LocationMeasurementResult.getLocation().getLongitude();
                                break;
                            }
                            value = null;
                            break;
                        default:
                            // A field neither stored in preferences nor handled by a case gets
                            // null and so does not appear in the object.
                            value = null;
                            break;
                    }
                }
                // A null value removes the key rather than writing JSON null, so missing values
                // are absent, not null.
                jSONObject.put(fieldName, value);
            } catch (JSONException e2) {
            }
        }
        return jSONObject;
    }
}
