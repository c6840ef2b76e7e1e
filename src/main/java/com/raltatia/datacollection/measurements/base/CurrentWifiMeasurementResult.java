/*
 * Snapshots the Wi-Fi connection the device is on and turns it into database column values. The
 * constructor reads WifiInfo and DhcpInfo once from the WifiManager. getFieldValue maps each
 * SaveableField to one value from those snapshots. Scan-only fields instead come from the scan
 * entry whose BSSID matches the connection, which loadScanResults finds lazily and caches.
 * toContentValues and toSessionContentValues run every SaveableField through getFieldValue, and
 * both static getFieldNames overloads hand the same enum to DbUtils, so stored values and schema
 * follow the enum's declaration.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class CurrentWifiMeasurementResult
        implements Saveable, SessionSaveable {
    /**
     * Kept after construction only for the later, lazy scan-list lookup.
     */
    private final WifiManager wifiManager;
    private final WifiInfo connectionInfo;
    private final DhcpInfo dhcpInfo;
    /**
     * Stays null until loadScanResults finds a scan entry with the connection's BSSID; while it is
     * null, every scan-only field returns null.
     */
    private ScanResult scanResult;

    /**
     * Set only once a scan list was obtained, whether or not it held a match, so a list without a
     * match is not searched again; a refused or null list leaves it false and the next scan-only
     * field tries again.
     */
    private boolean scanned = false;

    public CurrentWifiMeasurementResult(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
        // Both infos are captured here once, so every value written by this object describes the
        // connection at construction time, not at save time.
        this.connectionInfo = this.wifiManager.getConnectionInfo();
        this.dhcpInfo = this.wifiManager.getDhcpInfo();
    }

    /**
     * Column definitions for every SaveableField, built by DbUtils with the caller's suffix
     * choice.
     */
    public static String getFieldNames(DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
    }

    /**
     * Passes both versions, the table name and every SaveableField, each with its getVersion, to
     * DbUtils, which builds the statement list.
     */
    @NonNull
    public static List<String> getFieldNames(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixes) {
        return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixes);
    }

    @Override
    @NonNull
    public final ContentValues toContentValues(@NonNull ContentValues contentValues) {
        SaveableField[] variousInfo = SaveableField.values();
        int len = variousInfo.length;

        // One column per enum constant, named by the constant; a null from getFieldValue is still
        // handed to DbUtils.putValue.
        for (int i = 0; i < len; ++i) {
            SaveableField field = variousInfo[i];
            DbUtils.putValue(contentValues, field.getName(), getFieldValue(field));
        }

        return contentValues;
    }

    @Override
    public final
    @NonNull
    ContentValues toSessionContentValues(@NonNull final ContentValues contentValues, @NonNull MeasurementManager.SessionPoint sessionPoint) {
        for (SaveableField currentWifiInfoField : SaveableField.values()) {
            // Same values as toContentValues, but each column name has the session point's value
            // appended to the constant's name.
            DbUtils.putValue(
                    contentValues,
                    currentWifiInfoField.getName() + sessionPoint.value,
                    getFieldValue(currentWifiInfoField));
        }
        return contentValues;
    }

    @Override
    @NonNull
    public final ScheduleManager.Event getEvent() {
        return ScheduleManager.Event.EMPTY;
    }

    private void loadScanResults() {
        // Already done
        if (scanned) {
            return;
        }
        List<ScanResult> scanResults = null;
        // The scan list is read only when PermissionsManager reports that scanning is allowed; a
        // SecurityException from the platform is swallowed and treated like having no list.
        if (PermissionsManager.getInstance().canScanForWifiNetworks()) {
            try {
                scanResults = wifiManager.getScanResults();
            } catch (SecurityException se) {
            }
        }
        if (scanResults == null) {
            return;
        }
        for (ScanResult result : scanResults) {
            // connectionInfo is non-null here because getFieldValue returns early otherwise; the
            // first entry with an equal BSSID wins.
            if (result.BSSID.equals(connectionInfo.getBSSID())) {
                scanResult = result;
                break;
            }
        }
        scanned = true;
    }

    @TargetApi(23)
    @Nullable
    public final Object getFieldValue(DbField field) {
        // Without connection info, every field is null, including the DHCP and scan-age ones.
        if (connectionInfo == null) return null;

        // The cast accepts only this class's SaveableField constants; any other DbField throws
        // ClassCastException.
        switch ((SaveableField) field) {
            case WF_BSSID:
                return connectionInfo.getBSSID();
            case WF_FREQ:
                // getFrequency exists from API 21 (Lollipop); older devices store null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return connectionInfo.getFrequency();
                } else {
                    return null;
                }
            case WF_SSID:
                String ssid = connectionInfo.getSSID();
                // Null or empty SSIDs are returned as they are. Only an SSID that both starts and
                // ends with a double quote is unwrapped, e.g. "Home" in quotes becomes Home, while
                // Home without quotes stays Home.
                if (ssid == null || ssid.length() == 0) {
                    return ssid;
                } else if (ssid.substring(0, 1).equals("\"")
                        && ssid.substring(ssid.length() - 1, ssid.length()).equals("\"")) {
                    // Drops the surrounding quotes.
                    return ssid.substring(1, ssid.length() - 1);
                } else {
                    return ssid;
                }
            case WF_HIDDEN_SSID:
                return connectionInfo.getHiddenSSID();
            case WF_LINK_SPD:
                return connectionInfo.getLinkSpeed();
            case WF_RSSI:
                return connectionInfo.getRssi();
            case WF_MAC_ADDRESS:
                return connectionInfo.getMacAddress();
            case WF_IP:
                return connectionInfo.getIpAddress();
            case WF_SUPPLICANT_STATE:
                return connectionInfo.getSupplicantState();
            case DHCP_DNS1:
                // DhcpInfo may be null on its own, so each DHCP field checks it separately and
                // yields null.
                if (dhcpInfo == null) return null;
                return dhcpInfo.dns1;
            case DHCP_DNS2:
                if (dhcpInfo == null) return null;
                return dhcpInfo.dns2;
            case DHCP_GATEWAY:
                if (dhcpInfo == null) return null;
                return dhcpInfo.gateway;
            case DHCP_IP:
                if (dhcpInfo == null) return null;
                return dhcpInfo.ipAddress;
            case DHCP_LEASE_DUR:
                if (dhcpInfo == null) return null;
                return dhcpInfo.leaseDuration;
            case DHCP_NETMASK:
                if (dhcpInfo == null) return null;
                return dhcpInfo.netmask;
            case DHCP_SERVER_ADDR:
                if (dhcpInfo == null) return null;
                return dhcpInfo.serverAddress;
            // These are from ScanResult objects
            case WF_CAPABILITIES:
                // Scan-based fields trigger the cached lookup: the first such field searches the
                // scan list, and later ones reuse scanResult.
                loadScanResults();
                if (scanResult == null) {
                    return null;
                }
                return scanResult.capabilities;
            case WF_FQ:
                loadScanResults();
                if (scanResult == null) {
                    return null;
                }
                return scanResult.frequency;
            case WF_80211MC:
                loadScanResults();
                // These ScanResult members need API 23 (above Lollipop MR1), which matches the
                // @TargetApi(23) on this method; lower versions, or no matching scan, give null.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && scanResult != null) {
                    return scanResult.is80211mcResponder();
                } else {
                    return null;
                }
            case WF_PASSPOINT:
                loadScanResults();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && scanResult != null) {
                    return scanResult.isPasspointNetwork();
                } else {
                    return null;
                }
            case WF_LEVEL:
                // Same reading as WF_RSSI, taken from the connection rather than from the scan
                // entry.
                return connectionInfo.getRssi();
            case WF_CENTER_FQ_0:
                loadScanResults();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && scanResult != null) {
                    return scanResult.centerFreq0;
                } else {
                    return null;
                }
            case WF_CENTER_FQ_1:
                loadScanResults();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && scanResult != null) {
                    return scanResult.centerFreq1;
                } else {
                    return null;
                }
            case WF_OPERATOR_NAME:
                loadScanResults();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && scanResult != null) {
                    return scanResult.operatorFriendlyName;
                } else {
                    return null;
                }
            case WF_VENUE_NAME:
                loadScanResults();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && scanResult != null) {
                    return scanResult.venueName;
                } else {
                    return null;
                }
            case WF_SCAN_AGE:
                // The age is the current wall-clock time minus WifiScanMeasurement's last scan
                // time, e.g. a scan at 1,000,000 and now at 1,004,500 give 4,500.
                long currentTime = System.currentTimeMillis();
                WifiScanMeasurement.getInstance();
                long scanTime = WifiScanMeasurement.getLastScanTime();
                return currentTime - scanTime;
        }
        return null;
    }

    /**
     * Declaration order is the order in which both writers iterate the columns. Each constant
     * carries its value type and the schema version that getVersion reports to DbUtils.
     */
    public enum SaveableField implements DbField {
        WF_BSSID(3000000, String.class),
        WF_FREQ(3000000, Integer.class),
        WF_SSID(3000000, String.class),
        WF_HIDDEN_SSID(3000000, Boolean.class),
        WF_LINK_SPD(3000000, Integer.class),
        WF_RSSI(3000000, Integer.class),
        WF_MAC_ADDRESS(3000000, String.class),
        WF_IP(3000000, Integer.class),
        WF_SUPPLICANT_STATE(3000000, String.class),
        DHCP_DNS1(3000000, Integer.class),
        DHCP_DNS2(3000000, Integer.class),
        DHCP_GATEWAY(3000000, Integer.class),
        DHCP_IP(3000000, Integer.class),
        DHCP_LEASE_DUR(3000000, Integer.class),
        DHCP_NETMASK(3000000, Integer.class),
        DHCP_SERVER_ADDR(3000000, Integer.class),
        WF_CAPABILITIES(3000000, String.class),
        WF_CENTER_FQ_0(3000000, Integer.class),
        WF_CENTER_FQ_1(3000000, Integer.class),
        WF_CHANNEL_WD(3000000, Integer.class),
        WF_FQ(3000000, Integer.class),
        WF_80211MC(3000000, Boolean.class),
        WF_PASSPOINT(3000000, Boolean.class),
        WF_LEVEL(3000000, Integer.class),
        WF_OPERATOR_NAME(3000000, String.class),
        WF_VENUE_NAME(3000000, String.class),
        /**
         * Carries a later schema version than the other columns.
         */
        WF_SCAN_AGE(3020000, Long.class),
        ;

        final Class valueClass;
        final int minVersion;

        SaveableField(int minVersion, Class valueClass) {
            this.minVersion = minVersion;
            this.valueClass = valueClass;
        }

        @Override
        public final String getName() {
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
}
