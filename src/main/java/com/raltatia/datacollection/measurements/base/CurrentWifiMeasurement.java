/*
 * Records the currently connected wifi network and starts a wifi scan when the phone has joined a
 * different access point. perform compares the connected BSSID with the one stored in preferences
 * and rescans only when they differ. It then stores the new BSSID, or an empty string when the
 * connection is not valid, for the next comparison. The result built at the end is held in
 * lastResult until getResult returns it.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.PreferenceManager;

public class CurrentWifiMeasurement extends AbstractFinishListenable
        implements SingleMeasurement {

    /**
     * Equals 17, the length of a colon-separated BSSID with six two-character groups.
     */
    private static final int BSSID_LENGTH = "00:00:00:00:00:00".length();

    /**
     * Null until a perform call runs with wifi scan permission. A later call without that
     * permission leaves the previous result in place.
     */
    @Nullable
    private CurrentWifiMeasurementResult lastResult;

    @Override
    public final int getDuration() {
        return 0;
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CURRENT_WIFI;
    }

    @Override
    @Nullable
    public final Saveable getResult() {
        // Every call fires the finish listeners before returning, even when lastResult is null.
        notifyListeners();
        return lastResult;
    }

    private static void saveLastWifiConnection(@Nullable String lastBssid) {
        // A null BSSID is stored as an empty string, which matches the default used when the
        // preference is read.
        if (lastBssid == null) lastBssid = "";

        PreferenceManager.getPreferences()
                .edit()
                .putString("pref_last_wifi_connection", lastBssid)
                .apply();
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        if (PermissionsManager.getInstance().canScanForWifiNetworks()) {
            WifiManager wifiManager = (WifiManager)
                    RaltaTiaNdcSdk.context
                            .getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);

            String connectedBssid = null;

            WifiInfo wifiInfo;
            // connectedBssid stays null when the manager or the connection info is missing, which
            // makes the BSSID invalid below.
            if (wifiManager != null && (wifiInfo = wifiManager.getConnectionInfo()) != null) {
                connectedBssid = wifiInfo.getBSSID();
            }

            // A BSSID counts as valid only if it is 17 characters long and is not the all-zero or
            // all-FF address.
            boolean validBssid = connectedBssid != null
                    && connectedBssid.length() == BSSID_LENGTH
                    && !connectedBssid.equals("00:00:00:00:00:00")
                    && !connectedBssid.equals("FF:FF:FF:FF:FF:FF");

            // A newly connected access point triggers a fresh wifi scan
            if (validBssid && !connectedBssid.equals(
                    PreferenceManager.getPreferences().getString("pref_last_wifi_connection", ""))) {
                // The previous scan state is reset before the new scan starts. This branch runs
                // only when the BSSID is valid, which requires wifiManager to be non-null.
                WifiScanMeasurement.reset();
                WifiScanMeasurement.scan(wifiManager);

                saveLastWifiConnection(connectedBssid);

            } else if (!validBssid) {
                // Storing an empty string means the next valid connection always differs from the
                // stored value and triggers a scan, even if it is the same access point as before.
                saveLastWifiConnection(null);
            }

            // Built whenever permission is granted, whether or not a scan started. wifiManager may
            // be null at this point.
            lastResult = new CurrentWifiMeasurementResult(wifiManager);
        }
    }
}
