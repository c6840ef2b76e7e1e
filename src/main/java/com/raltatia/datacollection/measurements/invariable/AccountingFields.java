/*
 * Gathers the accounting values saved with each record: install-referrer parameters kept in
 * preferences, permission status, the roaming flag, operator names, the MCC/MNC of the default
 * data subscription and a location result. The nested enum lists every column with the minimum
 * schema version and value type it reports through DbField. An instance caches mccMnc and
 * locationResult after the first lookup that yields a value, so these keep their first values.
 * Operator names change only when updateOperatorNames runs. The static helpers store referrer data
 * in preferences and read roaming from a new cell-info measurement.
 */
package com.raltatia.datacollection.measurements.invariable;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurement;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurementResult;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PermissionMeasurement;
import com.raltatia.datacollection.measurements.base.PermissionMeasurementResult;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurementResult;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

public class AccountingFields {

    /**
     * Replaced on every getPermissionValue call with the result of a new PermissionMeasurement.
     */
    @Nullable
    private PermissionMeasurementResult permissionResult;
    /**
     * Cached once a lookup yields a value; while it stays null, each getMccMnc call tries again.
     */
    @Nullable private String mccMnc;
    /**
     * Set by the first measurement in getLocationResult; a null result leaves it null, so the next
     * call measures again.
     */
    @Nullable private LocationMeasurementResult locationResult;

    /**
     * Null until updateOperatorNames has run; later calls overwrite it.
     */
    public String networkName;
    public String simOperatorName;

    /**
     * The five fields filled from install-referrer parameters.
     */
    @NonNull private final AccountingField[] utmFields = new AccountingField[] {
            AccountingField.UTM_SOURCE,
            AccountingField.UTM_MEDIUM,
            AccountingField.UTM_TERM,
            AccountingField.UTM_CONTENT,
            AccountingField.UTM_CAMPAIGN
    };

    /**
     * Starts with only the UTM fields; the list is public and mutable, so callers can add more
     * fields to it.
     */
    @NonNull public final ArrayList<AccountingField> accountingFields =
            new ArrayList<>(Arrays.asList(utmFields));

    /**
     * Each constant gives the minimum schema version at which its column exists and the Java type
     * of its value.
     */
    public enum AccountingField implements DbField {
        UTM_SOURCE(3019000, String.class),
        UTM_MEDIUM(3019000, String.class),
        UTM_TERM(3019000, String.class),
        UTM_CONTENT(3019000, String.class),
        UTM_CAMPAIGN(3019000, String.class),
        PM_READ_PHONE_STATE(3028000, Integer.class),
        PM_ACCESS_FINE_LOCATION(3028000, Integer.class),
        PM_ACCESS_COARSE_LOCATION(3028000, Integer.class),
        IS_NETWORK_ROAMING(3028000, Boolean.class),
        IS_CORE_ENABLED(3028000, Boolean.class),
        IS_SPEED_CELL_ENABLED(3028000, Boolean.class),
        IS_SPEED_WIFI_ENABLED(3028000, Boolean.class),
        TOS_NETWORK_NAME(3028000, String.class),
        TOS_NETWORK_NAME_SIM(3028000, String.class),
        TOS_SB_NETWORK_ID(3028000, String.class),
        TOS_LATITUDE(3029000, Double.class),
        TOS_LONGITUDE(3029000, Double.class);

        AccountingField(int minVersion, Class valueClass) {
            this.minVersion = minVersion;
            this.valueClass = valueClass;
        }

        @Override
        public final String getName() {
            return name();
        }

        private final Class valueClass;

        @Override
        public final Class getType() {
            return valueClass;
        }

        private final int minVersion;

        @Override
        public final int getVersion() {
            return minVersion;
        }
    }

    /**
     * A null referrer is ignored. Otherwise the raw string is saved whole before it is split into
     * per-field values.
     */
    public static void storeInstallReferrer(@Nullable String referrerParams) {
        if (referrerParams == null) {
            return;
        }
        // commit writes synchronously, so the full string is on disk before parsing starts;
        // storeParams uses apply for each value.
        PreferenceManager.getPreferences().edit().putString("install_referrer_full", referrerParams).commit();
        ReferrerParamsStore.storeParams(referrerParams);
    }

    private static class ReferrerParamsStore {
        static void storeParams(@Nullable String referrerParams) {
            if (referrerParams == null) {
                return;
            }
            // Splits on '&': "utm_source=abc&utm_medium=cpc" gives the pairs "utm_source=abc" and
            // "utm_medium=cpc".
            for (String referrerKeyValuePair : referrerParams.split("&")) {
                try {
                    // The key is upper-cased and matched against any AccountingField name, not
                    // just the UTM ones. A pair without '=' makes indexOf return -1, so substring
                    // throws. An unknown key makes valueOf throw. Both are caught and that pair is
                    // skipped.
                    AccountingField accountingField =
                            AccountingField.valueOf(referrerKeyValuePair.substring(0,
                                    referrerKeyValuePair.indexOf("=")).toUpperCase());
                    // Keeps everything after the first '=', so "utm_term=a=b" stores "a=b".
                    String value = referrerKeyValuePair.substring(
                            referrerKeyValuePair.indexOf("=") + 1);

                    // Stored under the enum name, e.g. "UTM_SOURCE", with apply, so each value is
                    // written asynchronously.
                    PreferenceManager.getPreferences().edit().putString(accountingField.name(), value)
                            .apply();
                } catch (Exception ignored) { }
            }
        }
    }

    /**
     * Runs a new CellInfoMeasurement and reads IS_NETWORK_ROAMING from it. Returns null when the
     * result or the value is missing, or when the value is not a Boolean.
     */
    @Nullable
    @VisibleForTesting
    public static Boolean isNetworkRoaming() {
        CellInfoMeasurement cellInfoMeasurement = new CellInfoMeasurement();
        cellInfoMeasurement.perform(null);
        CellInfoMeasurementResult result = (CellInfoMeasurementResult) cellInfoMeasurement.getResult();
        Boolean isNetworkRoaming = null;
        try {
            isNetworkRoaming = (Boolean) result.getFieldValue(CellInfoMeasurementResult.SaveableField.IS_NETWORK_ROAMING);
        } catch (ClassCastException | NullPointerException ignored) { }
        return isNetworkRoaming;
    }

    /**
     * Runs a new PermissionMeasurement and keeps its result. The returned status comes from the
     * static getPermissionStatus lookup, not from the kept instance.
     */
    public final Object getPermissionValue(String permission) {
        PermissionMeasurement permissionMeasurement = new PermissionMeasurement();
        permissionMeasurement.perform(null);
        permissionResult = (PermissionMeasurementResult) permissionMeasurement.getResult();
        return PermissionMeasurementResult.getPermissionStatus(permission);
    }

    /**
     * Reads both names from TelephonyManager on every call; RaltaTiaNdcSdk.context must already be
     * set.
     */
    public final void updateOperatorNames() {
        TelephonyManager telMgr = (TelephonyManager)
                RaltaTiaNdcSdk.context.getSystemService(Context.TELEPHONY_SERVICE);
        networkName = telMgr.getNetworkOperatorName();
        simOperatorName = telMgr.getSimOperatorName();

        new StringBuilder("mNetworkName ").append(networkName);
    }

    /**
     * Works only on API 24 (N) and up, because getDefaultDataSubscriptionId needs it; below that
     * it returns null without caching. Without READ_PHONE_STATE it returns the cached value, which
     * may be null. A NoClassDefFoundError from the subscription classes is swallowed.
     */
    @SuppressLint("NewApi")
    @Nullable
    @VisibleForTesting
    public final String getMccMnc() {
        if (mccMnc == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (PermissionsManager.getInstance().isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
                    try {
                        final SubscriptionManager subscriptionManager = (SubscriptionManager) RaltaTiaNdcSdk.context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                        if (subscriptionManager != null) {
                            SubscriptionInfo subInfo = subscriptionManager.getActiveSubscriptionInfo(SubscriptionManager.getDefaultDataSubscriptionId());
                            if (subInfo != null) {
                                // Concatenating with "" turns a null result into the text "null",
                                // which the next check maps back to null.
                                mccMnc = "" + SubscriptionMeasurementResult.mccMnc(subInfo);
                                if (mccMnc.equals("null")) {
                                    mccMnc = null;
                                }
                            }
                        }
                    } catch (NoClassDefFoundError ignored){
                    }
                }
            } else {
                return null;
            }
        }
        return mccMnc;
    }

    @Nullable
    public final LocationMeasurementResult getLocationResult() {
        // lazy load location
        if (locationResult == null) {
            LocationMeasurement locationMeasurement = new LocationMeasurement();
            locationMeasurement.perform(null);
            // A null result is not cached, so the next call measures again.
            locationResult = (LocationMeasurementResult) locationMeasurement.getResult();
        }
        return locationResult;
    }

    /**
     * Maps null to null, true to 1 and false to 0, for storing a Boolean in an integer column.
     */
    @Nullable
    @VisibleForTesting
    public static Integer booleanToInteger(@Nullable Boolean booleanValue) {
        if (booleanValue == null) {
            return null;
        }
        if (booleanValue) {
            return 1;
        }
        return 0;
    }
}
