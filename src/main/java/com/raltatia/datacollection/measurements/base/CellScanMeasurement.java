/*
 * Runs a one-shot scan of visible cells and passes the results to registered listeners and, on
 * request, to the database. perform stores the TelephonyManager and a fresh result list in static
 * fields, which scanCells and notifyMeasurementListeners then read. All instances therefore share
 * the latest scan, and scanCells works only after perform has set those fields. The listener set
 * is static too, so a registration made through addListener applies to scans started from any
 * instance.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.CellInfo;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.OnMeasurementListener;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.ScanMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class CellScanMeasurement
        extends AbstractFinishListenable
        implements ScanMeasurement {

    /**
     * Static and reassigned by every perform call, so concurrent instances share and overwrite it.
     */
    @Nullable
    private static TelephonyManager telephonyManager;

    @NonNull
    static final Set<OnMeasurementListener> measurementListeners =
            new CopyOnWriteArraySet<>();

    /**
     * Replaced with a new list on each perform. Listeners receive the same list object that is
     * later inserted into the database.
     */
    private static List<Saveable> results;

    /**
     * Adds one SingleCellScanMeasurementResult per reported cell, all tagged with the same
     * instruction and networkId. A null list from either API adds nothing.
     */
    private static void scanCells(
            @NonNull MeasurementInstruction instruction,
            String networkId) {

        // Neighbouring cell info is only used before API 23
        if (Build.VERSION.SDK_INT < 23) {
            // This API is used below 23 and getAllCellInfo from 23 on, so each scan uses only one
            // of the two sources.
            List<NeighboringCellInfo> neighboringCells =
                    telephonyManager.getNeighboringCellInfo();

            if (neighboringCells != null) {
                for (NeighboringCellInfo cellInfo : neighboringCells) {
                    results.add(
                            new SingleCellScanMeasurementResult(
                                    instruction,
                                    cellInfo,
                                    networkId
                            )
                    );
                }
            }

        } else {
            List<CellInfo> allCellInfo = telephonyManager.getAllCellInfo();

            if (allCellInfo != null) {
                for (CellInfo cellInfo : allCellInfo) {
                    results.add(
                            new SingleCellScanMeasurementResult(
                                    instruction,
                                    cellInfo,
                                    networkId
                            )
                    );
                }
            }
        }
    }

    @Override
    public final int getDuration() {
        // The scan completes inside perform, so no duration is reported.
        return 0;
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CELL_SCAN;
    }

    @Expose
    public static void addListener(OnMeasurementListener listener) {
        measurementListeners.add(listener);
    }

    private static void notifyMeasurementListeners() {
        for (OnMeasurementListener listener : measurementListeners) {
            listener.onResults(results);
        }
    }

    @Expose
    public static void removeListener(OnMeasurementListener listener) {
        measurementListeners.remove(listener);
    }

    @Override
    public void perform(@NonNull MeasurementInstruction instruction) {
        final Context applicationContext = RaltaTiaNdcSdk.context;
        telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);

        final String networkOperator = telephonyManager.getNetworkOperator();
        final String simOperator = telephonyManager.getSimOperator();
        // The network operator is used when it has at least 4 characters, otherwise the SIM
        // operator is used. For example, an empty network operator while the phone is unregistered
        // falls back to the SIM operator.
        final String networkId = networkOperator.length() >= 4 ? networkOperator : simOperator;

        // The list is created before the permission check, so a scan without permission still
        // notifies listeners and saves an empty list instead of the previous results.
        results = new CopyOnWriteArrayList<>();

        final boolean hasPermissionsRequiredToScan =
                PermissionsManager.getInstance().isLocationPermissionGranted();

        if (hasPermissionsRequiredToScan) {
            try {
                // If SecurityException is thrown partway through the loop, cells already added
                // stay in results and are still reported and saved.
                scanCells(instruction, networkId);
            } catch (SecurityException e) {
                // User does not have permission to scan
            }
        }

        // Listeners are notified even when nothing is saved. Database insertion happens only when
        // the instruction asks for it, before the finish listeners are told.
        notifyMeasurementListeners();

        // Saving happens after the measurement listeners have received the results.
        if (instruction.saveResults) {
            final MeasurementDatabase database = MeasurementDatabase.getInstance();
            database.insertCellScans(results);
        }
        // The finish listeners are told only after the optional database insert.
        notifyListeners();
    }
}
