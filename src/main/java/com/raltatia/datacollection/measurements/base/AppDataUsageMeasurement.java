/*
 * Finds the app that moved the most bytes over a short window and records its traffic counters.
 * perform takes a TrafficStats snapshot for each running process uid. A Timer then fires after
 * delay milliseconds, takes a second snapshot and picks the uid with the largest increase in
 * received plus sent bytes. The result is filled in on the timer thread, so end values exist only
 * once that task has run, and getDuration reports delay plus 100.
 */
package com.raltatia.datacollection.measurements.base;

import android.app.ActivityManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AppDataUsageMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    /**
     * Milliseconds the timer waits between the two snapshots; it is zero when the no-argument
     * constructor is used.
     */
    private int delay;
    private AppDataUsageMeasurementResult result;

    public AppDataUsageMeasurement() {
    }

    public AppDataUsageMeasurement(int delay) {
        this.delay = delay;
    }

    @Override
    public final Saveable getResult() {
        // Listeners are notified before the result is returned, even if the timer task has not run
        // yet.
        notifyListeners();
        return result;
    }

    @Override
    public final int getDuration() {
        return 100 + delay;
    }

    @Override
    @NonNull
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.DATA_USAGE;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // Each run gets a new result, so snapshots from an earlier run are not mixed in.
        result = new AppDataUsageMeasurementResult();
        result.startTime = SystemClock.elapsedRealtime();

        List<ActivityManager.RunningAppProcessInfo> runningProcesses = AppDataUsageMeasurementResult.getRunningProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                // Processes that share a uid write to the same key, so one entry per uid remains.
                result.startSnapshots.put(processInfo.uid, AppDataUsageMeasurementResult.snapshotTraffic(processInfo.uid));
            }
        }

        // A new Timer is created on each call, and its thread runs the task once after delay
        // milliseconds.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                result.endTime = SystemClock.elapsedRealtime();

                List<ActivityManager.RunningAppProcessInfo> runningProcesses = AppDataUsageMeasurementResult.getRunningProcesses();
                if (runningProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                        result.endSnapshots.put(processInfo.uid, AppDataUsageMeasurementResult.snapshotTraffic(processInfo.uid));
                    }


                    // Pick the app with the most traffic between the two snapshots
                    int topUid = -1;
                    // Starting at -1 lets a uid with zero new traffic still be chosen. If no uid
                    // appears in both snapshots, topUid stays -1.
                    long topTraffic = -1;

                    for (int i = 0; i < result.endSnapshots.size(); i++) {
                        int uid = result.endSnapshots.keyAt(i);
                        Map<String, Long> endSnapshot = result.endSnapshots.get(uid);
                        // Uids that appeared only after the first snapshot have no start entry and
                        // are skipped.
                        Map<String, Long> startSnapshot = result.startSnapshots.get(uid, null);
                        if (startSnapshot != null) {
                            // Each total is received bytes plus sent bytes. For example, a start
                            // of 1,000 rx + 200 tx and an end of 5,000 rx + 700 tx give a delta of
                            // 4,500.
                            long endBytes = BigInteger.valueOf(endSnapshot.get(AppDataUsageMeasurementResult.SaveableField.DT_APP_0_TOT_RX_BYTES.name())).add(BigInteger.valueOf(endSnapshot.get(AppDataUsageMeasurementResult.SaveableField.DT_APP_0_TOT_TX_BYTES.name()))).longValue();
                            long startBytes = BigInteger.valueOf(startSnapshot.get(AppDataUsageMeasurementResult.SaveableField.DT_APP_0_TOT_RX_BYTES.name())).add(BigInteger.valueOf(startSnapshot.get(AppDataUsageMeasurementResult.SaveableField.DT_APP_0_TOT_TX_BYTES.name()))).longValue();

                            long trafficDelta = endBytes - startBytes;
                            // The strict greater-than keeps the first uid found on a tie, and
                            // SparseArray walks its keys in ascending uid order.
                            if (trafficDelta > topTraffic) {
                                topTraffic = trafficDelta;
                                topUid = uid;
                            }
                        }
                    }

                    result.topUid = topUid;
                    result.topPackage = RaltaTiaNdcSdk.context.getPackageManager().getNameForUid(result.topUid);
                    // These two maps for the chosen uid feed the TOT and DELTA columns of
                    // AppDataUsageMeasurementResult.
                    result.endTraffic = result.endSnapshots.get(result.topUid);
                    result.startTraffic = result.startSnapshots.get(result.topUid, null);
                }
            }
        }, delay);
    }
}
