/*
 * Takes a snapshot of the phone's cellular state and converts it into database column values. The
 * constructor reads telephony values, permissions and system settings once and classifies the
 * serving cell as CDMA or GSM. The package-level signal and identity fields can be filled in after
 * construction. getFieldValue is the single lookup that toContentValues and toSessionContentValues
 * loop over, writing one key per SaveableField. It returns null for radio-specific values whose
 * cell type or signal flag is unset. The static column helpers derive table definitions from the
 * same enum, so the schema and the rows follow one list of fields.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.NetworkTypeUtils;

import java.lang.reflect.Method;
import java.util.List;

public class CellInfoMeasurementResult
        implements Saveable, SessionSaveable {

    /**
     * Package-visible flags that getFieldValue checks before reporting each radio's signal and
     * identity values. The constructor leaves them false, so those columns read as null unless the
     * flags are set after construction.
     */
    boolean hasWcdmaSignal;
    boolean hasGsmSignal;
    boolean hasLteSignal;
    boolean hasCdmaSignal;
    /**
     * Reported as CI_POPULATED with no gating. It stays false unless it is assigned after
     * construction.
     */
    boolean ciPopulated;

    final TelephonyManager telephonyManager;
    final PermissionsManager permissionsManager;

    /**
     * Stays null when location permission is missing or getCellLocation throws SecurityException.
     * In that case neither isCdmaCell nor isGsmCell is set, and all cell-location columns read as
     * null.
     */
    @Nullable
    private CellLocation cellLocation = null;

    private final int networkTypeInt;
    private final int callState;
    private final boolean isNetworkRoaming;
    private final int dataState;
    private final int dataActivity;
    private final String networkId;
    private final String networkIdSim;
    private final String networkName;
    private final String networkNameSim;

    /**
     * Set only by the constructor, from the runtime type of cellLocation. Because the checks form
     * an else-if chain, at most one of the two can be true.
     */
    private boolean isGsmCell;
    private boolean isCdmaCell;

    /**
     * Signal values are reported only when the matching has*Signal flag is true. The CDMA and EVDO
     * groups below are both gated by hasCdmaSignal.
     */
    int csWcdmaDbm;
    int csWcdmaAsu;
    int csWcdmaLevel;

    int csGsmAsu;
    int csGsmDbm;
    int csGsmLevel;

    int csLteAsu;
    int csLteDbm;
    int csLteLevel;
    int csLteTimingAdvance;

    int csCdmaAsu;
    int csCdmaDbm;
    int csCdmaEcio;
    int csCdmaLevel;

    int csEvdoDbm;
    int csEvdoEcio;
    int csEvdoLevel;
    int csEvdoSnr;

    /**
     * WCDMA and LTE identity values are gated by their signal flags. gsmLac and gsmCid are gated
     * by isGsmCell, while gsmMcc and gsmMnc are gated by hasGsmSignal, so GSM location and GSM
     * operator codes can appear independently.
     */
    int wcdmaLac;
    int wcdmaCid;
    int wcdmaPsc;
    int wcdmaMcc;
    int wcdmaMnc;

    int gsmLac;
    int gsmCid;
    int gsmMcc;
    int gsmMnc;

    int ltePci;
    int lteTac;
    int lteCi;
    int lteMcc;
    int lteMnc;

    int cdmaLat;
    int cdmaLng;
    int cdmaNetId;
    int cdmaSysId;
    int cdmaBsid;

    /**
     * Boxed so that an unknown value stays null. getFieldValue returns these without checking any
     * flag.
     */
    Integer wcdmaUarfcn;
    Integer gsmArfcn;
    Integer lteEarfcn;
    Integer gsmBsic;

    /**
     * Set to 0 when READ_PHONE_STATE is not granted, and to null when the reflective call fails.
     * Readers can therefore tell "no permission" apart from "call unavailable".
     */
    @Nullable
    private final Integer voiceNetworkTypeInt;

    /**
     * Stays null below API 21, so DATA_ENABLED is written as null on those devices.
     */
    private Boolean dataEnabled;

    /**
     * Null when neither the secure nor the global "preferred_network_mode" setting exists.
     */
    @Nullable
    private Integer preferredNetworkMode;

    /**
     * Each constant defines one column: its enum name, the class of its value and a minimum
     * version. Declaration order is the order in which toContentValues writes the values.
     */
    public enum SaveableField implements DbField {
        CI_POPULATED(3000000, Boolean.class),

        CDMA_LAT(3000000, Integer.class),
        CDMA_LNG(3000000, Integer.class),
        CDMA_NET_ID(3000000, Integer.class),
        CDMA_SYS_ID(3000000, Integer.class),
        CDMA_BSID(3000000, Integer.class),

        CS_CDMA_ASU(3000000, Integer.class),
        CS_CDMA_DBM(3000000, Integer.class),
        CS_CDMA_ECIO(3000000, Integer.class),
        CS_CDMA_LEVEL(3000000, Integer.class),
        CS_EVDO_DBM(3000000, Integer.class),
        CS_EVDO_ECIO(3000000, Integer.class),
        CS_EVDO_LEVEL(3000000, Integer.class),
        CS_EVDO_SNR(3000000, Integer.class),

        GSM_CID(3000000, Integer.class),
        GSM_LAC(3000000, Integer.class),
        GSM_MCC(3000000, Integer.class),
        GSM_MNC(3000000, Integer.class),
        GSM_ARFCN(3016000, Integer.class),
        GSM_BSIC(3016000, Integer.class),

        CS_GSM_ASU(3000000, Integer.class),
        CS_GSM_DBM(3000000, Integer.class),
        CS_GSM_LEVEL(3000000, Integer.class),

        LTE_CI(3000000, Integer.class),
        LTE_MCC(3000000, Integer.class),
        LTE_MNC(3000000, Integer.class),
        LTE_PCI(3000000, Integer.class),
        LTE_TAC(3000000, Integer.class),
        LTE_EARFCN(3016000, Integer.class),

        CS_LTE_ASU(3000000, Integer.class),
        CS_LTE_DBM(3000000, Integer.class),
        CS_LTE_LEVEL(3000000, Integer.class),
        CS_LTE_TIMING_ADVANCE(3000000, Integer.class),

        WCDMA_CID(3000000, Integer.class),
        WCDMA_LAC(3000000, Integer.class),
        WCDMA_MCC(3000000, Integer.class),
        WCDMA_MNC(3000000, Integer.class),
        WCDMA_PSC(3000000, Integer.class),
        WCDMA_UARFCN(3016000, Integer.class),

        CS_WCDMA_ASU(3000000, Integer.class),
        CS_WCDMA_DBM(3000000, Integer.class),
        CS_WCDMA_LEVEL(3000000, Integer.class),

        NETWORK_TYPE_INT(3000000, Integer.class),
        NETWORK_TYPE(3000000, String.class),

        CALL_STATE(3000000, Integer.class),
        DATA_ENABLED(4038, Boolean.class),
        DATA_STATE(3000000, Integer.class),
        DATA_ACTIVITY(3000000, Integer.class),

        IS_NETWORK_ROAMING(3000000, Integer.class),

        NETWORK_ID(3000000, String.class),
        NETWORK_ID_SIM(3000000, String.class),

        NETWORK_NAME(3000000, String.class),
        NETWORK_NAME_SIM(3000000, String.class),

        PREFERRED_NETWORK_MODE(3012000, Integer.class),
        VOICE_NETWORK_TYPE_INT(3014000, Integer.class);

        /**
         * Exposed through getVersion, and reaches DbUtils.alterTableStatements when
         * getColumnNamesFor passes all the constants to it.
         */
        final int minVersion;
        final Class valueClass;

        SaveableField(int minVersion, Class valueClass) {
            this.minVersion = minVersion;
            this.valueClass = valueClass;
        }

        @Override
        public final String getName() {
            // The column name is the constant's own name, so renaming a constant renames its
            // column and its ContentValues key.
            return name();
        }

        @Override
        public final Class getType() {
            return valueClass;
        }

        @Override
        public final int getVersion() {
            return minVersion;
        }
    }

    /**
     * RaltaTiaNdcSdk.context must already be set before construction, because the settings reads
     * below call getContentResolver on it.
     */
    public CellInfoMeasurementResult(@NonNull TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;

        permissionsManager = PermissionsManager.getInstance();
        // The permission check avoids the call when permission is absent. SecurityException is
        // still caught, so a revoked permission leaves cellLocation null instead of failing
        // construction.
        if (permissionsManager.isLocationPermissionGranted()) {
            try {
                cellLocation = telephonyManager.getCellLocation();
            } catch (SecurityException ex) {
                // User does not have permission to access the location
            }
        }

        networkTypeInt = telephonyManager.getNetworkType();

        if (permissionsManager.isPermissionGranted("android.permission.READ_PHONE_STATE")) {
            // The method is looked up by name at runtime. Any lookup or invocation failure turns
            // into null instead of an exception.
            voiceNetworkTypeInt = invokeIntMethod(telephonyManager, "getVoiceNetworkType");
        } else {
            voiceNetworkTypeInt = 0;
        }

        callState = telephonyManager.getCallState();
        isNetworkRoaming = telephonyManager.isNetworkRoaming();
        dataState = telephonyManager.getDataState();
        dataActivity = telephonyManager.getDataActivity();

        networkId = telephonyManager.getNetworkOperator();
        networkIdSim = telephonyManager.getSimOperator();
        networkName = telephonyManager.getNetworkOperatorName();
        networkNameSim = telephonyManager.getSimOperatorName();

        Context context = RaltaTiaNdcSdk.context;

        try {
            // The secure setting is tried first. A missing key throws SettingNotFoundException,
            // which is mapped to null so that the global fallback below runs.
            preferredNetworkMode = Settings.Secure.getInt(
                    context.getContentResolver(),
                    "preferred_network_mode"
            );
        } catch (Settings.SettingNotFoundException e) {
            preferredNetworkMode = null;
        }

        // Fall back to the global setting when the secure one is missing
        if (preferredNetworkMode == null && Build.VERSION.SDK_INT >= 17) {
            try {
                preferredNetworkMode = Settings.Global.getInt(
                        context.getContentResolver(),
                        "preferred_network_mode"
                );
            } catch (Settings.SettingNotFoundException e) {
                preferredNetworkMode = null;
            }
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // The default of 0 means a missing "mobile_data" key reads as false, not null.
            dataEnabled = Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
        }

        // A null cellLocation, or one of any other type, matches neither branch, so both cell
        // flags stay false.
        if (cellLocation instanceof CdmaCellLocation) {
            isCdmaCell = true;

            final CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) cellLocation;
            cdmaBsid = cdmaCellLocation.getBaseStationId();
            cdmaLat = cdmaCellLocation.getBaseStationLatitude();
            cdmaLng = cdmaCellLocation.getBaseStationLongitude();
            cdmaNetId = cdmaCellLocation.getNetworkId();
            cdmaSysId = cdmaCellLocation.getSystemId();

        } else if (cellLocation instanceof GsmCellLocation) {
            isGsmCell = true;

            final GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
            gsmCid = gsmCellLocation.getCid();
            gsmLac = gsmCellLocation.getLac();
        }
    }

    /**
     * Calls a no-argument TelephonyManager method by name. Every exception is caught, including a
     * missing method, access errors, an exception thrown inside the target and a failed cast to
     * Integer, and each yields null.
     */
    private static Integer invokeIntMethod(TelephonyManager target, String methodName) {
        try {
            Method method = TelephonyManager.class.getMethod(methodName);
            return (Integer) method.invoke(target);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds column definitions from every SaveableField, so the table always matches the enum.
     */
    public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
    }

    @NonNull
    public static List<String> getColumnNamesFor(
            int newVersion, int oldVersion,
            String tableName, DbUtils.AddSuffixes addSuffixes) {

        // Hands both schema versions and the full field list to DbUtils, which returns the
        // statements for tableName as a list.
        return DbUtils.alterTableStatements(
                newVersion, oldVersion, tableName,
                SaveableField.values(), addSuffixes
        );
    }

    /**
     * Reports a change only when the first cell is known, meaning neither lac1 nor cid1 is -1. For
     * example, (10, 5, 10, 6) gives true because the CIDs differ, and (-1, 5, 10, 6) gives false
     * because the first LAC is unknown. The second pair is never checked for -1.
     */
    static boolean isCellChanged(int lac1, int cid1, int lac2, int cid2) {
        if (lac1 != -1 && cid1 != -1) {
            return cid1 != cid2 || lac1 != lac2;
        }

        return false;
    }

    @NonNull
    @Override
    public final ContentValues toContentValues(@NonNull ContentValues contentValues) {
        // Every field is written, including null ones. The null handling is left to
        // DbUtils.putValue.
        for (SaveableField field : SaveableField.values()) {
            DbUtils.putValue(contentValues, field.getName(), getFieldValue(field));
        }

        return contentValues;
    }

    @NonNull
    @Override
    public final ContentValues toSessionContentValues(
            @NonNull ContentValues contentValues,
            @NonNull MeasurementManager.SessionPoint sessionPoint) {

        for (SaveableField field : SaveableField.values()) {
            // Each key is the column name followed by the session point's value, so one row can
            // hold several snapshots of the same field side by side.
            DbUtils.putValue(
                    contentValues, field.getName() + sessionPoint.value,
                    getFieldValue(field)
            );
        }

        return contentValues;
    }

    @Override
    @NonNull
    public final ScheduleManager.Event getEvent() {
        // This result is tied to no schedule event.
        return ScheduleManager.Event.EMPTY;
    }

    @Nullable
    public final Object getFieldValue(DbField field) {
        // The cast throws ClassCastException for any DbField that is not a SaveableField, and a
        // null field fails in the switch.
        switch ((SaveableField) field) {
            case CI_POPULATED:
                return ciPopulated;

            case CDMA_BSID:
                // CDMA location values depend on the constructor's cell classification, not on
                // hasCdmaSignal.
                return isCdmaCell ? cdmaBsid : null;
            case CDMA_LAT:
                return isCdmaCell ? cdmaLat : null;
            case CDMA_LNG:
                return isCdmaCell ? cdmaLng : null;
            case CDMA_NET_ID:
                return isCdmaCell ? cdmaNetId : null;
            case CDMA_SYS_ID:
                return isCdmaCell ? cdmaSysId : null;

            case CS_CDMA_ASU:
                return hasCdmaSignal ? csCdmaAsu : null;
            case CS_CDMA_DBM:
                return hasCdmaSignal ? csCdmaDbm : null;
            case CS_CDMA_ECIO:
                return hasCdmaSignal ? csCdmaEcio : null;
            case CS_CDMA_LEVEL:
                return hasCdmaSignal ? csCdmaLevel : null;

            case CS_EVDO_DBM:
                return hasCdmaSignal ? csEvdoDbm : null;
            case CS_EVDO_ECIO:
                return hasCdmaSignal ? csEvdoEcio : null;
            case CS_EVDO_LEVEL:
                return hasCdmaSignal ? csEvdoLevel : null;
            case CS_EVDO_SNR:
                return hasCdmaSignal ? csEvdoSnr : null;

            case GSM_CID:
                return isGsmCell ? gsmCid : null;
            case GSM_LAC:
                return isGsmCell ? gsmLac : null;
            case GSM_MCC:
                // GSM operator codes use the signal flag, unlike GSM_CID and GSM_LAC above, which
                // use isGsmCell.
                return hasGsmSignal ? gsmMcc : null;
            case GSM_MNC:
                return hasGsmSignal ? gsmMnc : null;
            case GSM_ARFCN:
                // The frequency and BSIC values are returned as stored, so they are null whenever
                // they were never assigned.
                return gsmArfcn;
            case GSM_BSIC:
                return gsmBsic;

            case CS_GSM_ASU:
                return hasGsmSignal ? csGsmAsu : null;
            case CS_GSM_DBM:
                return hasGsmSignal ? csGsmDbm : null;
            case CS_GSM_LEVEL:
                return hasGsmSignal ? csGsmLevel : null;

            case LTE_CI:
                return hasLteSignal ? lteCi : null;
            case LTE_MCC:
                return hasLteSignal ? lteMcc : null;
            case LTE_MNC:
                return hasLteSignal ? lteMnc : null;
            case LTE_PCI:
                return hasLteSignal ? ltePci : null;
            case LTE_TAC:
                return hasLteSignal ? lteTac : null;
            case LTE_EARFCN:
                return lteEarfcn;

            case CS_LTE_ASU:
                return hasLteSignal ? csLteAsu : null;
            case CS_LTE_DBM:
                return hasLteSignal ? csLteDbm : null;
            case CS_LTE_LEVEL:
                return hasLteSignal ? csLteLevel : null;
            case CS_LTE_TIMING_ADVANCE:
                return hasLteSignal ? csLteTimingAdvance : null;

            case WCDMA_CID:
                return hasWcdmaSignal ? wcdmaCid : null;
            case WCDMA_LAC:
                return hasWcdmaSignal ? wcdmaLac : null;
            case WCDMA_MCC:
                return hasWcdmaSignal ? wcdmaMcc : null;
            case WCDMA_MNC:
                return hasWcdmaSignal ? wcdmaMnc : null;
            case WCDMA_PSC:
                return hasWcdmaSignal ? wcdmaPsc : null;
            case WCDMA_UARFCN:
                return wcdmaUarfcn;

            case CS_WCDMA_ASU:
                return hasWcdmaSignal ? csWcdmaAsu : null;
            case CS_WCDMA_DBM:
                return hasWcdmaSignal ? csWcdmaDbm : null;
            case CS_WCDMA_LEVEL:
                return hasWcdmaSignal ? csWcdmaLevel : null;

            case NETWORK_TYPE_INT:
                return networkTypeInt;
            case NETWORK_TYPE:
                // Derived from the same integer as NETWORK_TYPE_INT, so the two columns stay
                // consistent.
                return NetworkTypeUtils.getNetworkTypeName(networkTypeInt);
            case CALL_STATE:
                return callState;
            case DATA_ENABLED:
                return dataEnabled;
            case DATA_STATE:
                return dataState;
            case DATA_ACTIVITY:
                return dataActivity;

            case IS_NETWORK_ROAMING:
                return isNetworkRoaming;

            case NETWORK_ID:
                return networkId;
            case NETWORK_ID_SIM:
                return networkIdSim;

            case NETWORK_NAME:
                return networkName;
            case NETWORK_NAME_SIM:
                return networkNameSim;

            case PREFERRED_NETWORK_MODE:
                return preferredNetworkMode;
            case VOICE_NETWORK_TYPE_INT:
                return voiceNetworkTypeInt;

            // Every SaveableField constant has a case above, so this default only matters if a
            // constant is added without a matching case. Such a constant is then written as null.
            default:
                return null;
        }
    }
}
