/*
 * Runs a core measurement and a wifi scan together under one instruction and stores the scan rows
 * in the wifi_scan table. perform stamps a single start time on the shared instruction, starts a
 * new CoreMeasurement, then starts the shared WifiScanMeasurement instance. This object's
 * listeners are notified when the core part finishes. Results and duration come from the core
 * part, so perform must run before getResult or getDuration. queryRows reads scan rows back by
 * joining them to recent composite_measurements rows on TIME.
 */
package com.raltatia.datacollection.measurements;

import android.database.Cursor;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.base.WifiScanMeasurement;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.ScanMeasurement;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.Set;

/**
 * The combined measurement
 */
public class CoreWifiScanMeasurement extends AbstractFinishListenable
        implements HasDbTable, HasRequiredListeners, ScanMeasurement, SingleMeasurement {
    /**
     * Limits the join to the 3000 composite rows with the highest _id, then keeps only wifi_scan
     * rows whose TIME equals one of theirs.
     */
    private final String joinQuery = "select * from " +
            "(select * from composite_measurements " +
            "order by _id desc limit 3000) aaa " +
            "inner join wifi_scan bbb  on aaa.TIME = bbb.TIME ";
    private CoreMeasurement coreMeasurement;
    private WifiScanMeasurement wifiScanMeasurement;

    @Override
    public final void deleteRows(int fromId, int toId) {
        MeasurementDatabase measurementDatabase = MeasurementDatabase.getInstance();
        DbUtils.executeSql(MeasurementDatabase.database, "delete from wifi_scan");
        DbUtils.vacuum(measurementDatabase, "wifi_scan");
    }

    @Override
    @NonNull
    public final Set<ContinuousMonitor> getRequiredListeners() {
        // A fresh CoreMeasurement is built only to ask for its listeners, so this works before
        // perform has run.
        return new CoreMeasurement().getRequiredListeners();
    }

    @Override
    public final Saveable getResult() {
        return this.coreMeasurement.getResult();
    }

    @Override
    public final int getDuration() {
        // Never reports less than 1000: a core duration of 400 gives 1000, and one of 5000 stays
        // 5000.
        return Math.max(this.coreMeasurement.getDuration(), 1000);
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CORE_X_WIFISCAN;
    }

    @Override
    public final Database getMeasurementDb() {
        return MeasurementDatabase.getInstance();
    }

    @Override
    @NonNull
    public final String getTableName() {
        return "wifi_scan";
    }

    @Override
    public final Cursor queryRows() {
        return MeasurementDatabase.getInstance().getDatabase().rawQuery(this.joinQuery, null);
    }

    @Override
    public void perform(@NonNull MeasurementInstruction instruction) {
        // Set before either part starts, so both parts read the same startTime from the shared
        // instruction.
        instruction.startTime = System.currentTimeMillis();
        this.coreMeasurement = new CoreMeasurement();
        this.coreMeasurement.perform(instruction);
        // Completion is tied to the core part alone; nothing here waits for the wifi scan to end.
        this.coreMeasurement.addFinishListener(new OnFinishListener() {
            @Override
            public final void onFinish() {
                notifyListeners();
            }
        });

        this.wifiScanMeasurement = WifiScanMeasurement.getInstance();
        Long.valueOf(instruction.startTime);
        this.wifiScanMeasurement.perform(instruction);
    }
}
