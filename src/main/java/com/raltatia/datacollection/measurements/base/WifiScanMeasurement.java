package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.ScanMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;

import java.util.List;

/**
 * Records the wifi networks in range: it asks for a new scan when the last one is older than the
 * config's minimum interval, and saves each network of the latest scan as a wifi_scan row.
 */
public class WifiScanMeasurement extends AbstractFinishListenable implements ScanMeasurement {
    private static final WifiScanMeasurement instance = new WifiScanMeasurement();
    private static volatile long lastScanTime;

    public static WifiScanMeasurement getInstance() {
        return instance;
    }

    public static long getLastScanTime() {
        return lastScanTime;
    }

    /**
     * Forgets the last scan, so the next measurement asks for a new one.
     */
    public static void reset() {
        lastScanTime = 0;
    }

    public static void scan(WifiManager wifiManager) {
        if (wifiManager != null && PermissionsManager.getInstance().canScanForWifiNetworks()) {
            wifiManager.startScan();
            lastScanTime = System.currentTimeMillis();
        }
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.WIFI_SCAN;
    }

    @Override
    public void perform(@NonNull MeasurementInstruction instruction) {
        WifiManager wifiManager = (WifiManager) RaltaTiaNdcSdk.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (System.currentTimeMillis() - lastScanTime >= ConfigManager.getInstance().config.getMinimumWifiscanIntervalMs()) {
            scan(wifiManager);
        }
        if (wifiManager != null && instruction.saveResults && PermissionsManager.getInstance().canScanForWifiNetworks()) {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            MeasurementDatabase.getInstance();
            if (scanResults != null) {
                for (ScanResult scanResult : scanResults) {
                    MeasurementDatabase.database.insert("wifi_scan", null,
                            new SingleWifiScanMeasurementResult(instruction, scanResult).toContentValues(new android.content.ContentValues()));
                }
            }
        }
        notifyListeners();
    }
}
