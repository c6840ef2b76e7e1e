/*
 * Runs a fixed set of single measurements together and merges their results into one composite
 * result. It waits for the longest of their durations, optionally stores the composite in the
 * composite_measurements table, and pushes it to listeners. perform and performMultiSim both start
 * every sub-measurement at once, then schedule a Timer task that collects whatever results exist
 * by then; the multi-SIM path builds one composite per telephony manager. A static last timestamp
 * and name, shared by all instances, keep the same measurement from being saved twice. deleteRows
 * folds a range of stored rows into day and hour aggregates before removing them.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.base.AppDataUsageMeasurement;
import com.raltatia.datacollection.measurements.base.BatteryMeasurement;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurement;
import com.raltatia.datacollection.measurements.base.CurrentWifiMeasurement;
import com.raltatia.datacollection.measurements.base.DataUsageMeasurement;
import com.raltatia.datacollection.measurements.base.HumidityMeasurement;
import com.raltatia.datacollection.measurements.base.LightMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.OrientationMeasurement;
import com.raltatia.datacollection.measurements.base.PermissionMeasurement;
import com.raltatia.datacollection.measurements.base.PressureMeasurement;
import com.raltatia.datacollection.measurements.base.ProximityMeasurement;
import com.raltatia.datacollection.measurements.base.ScreenMeasurement;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurement;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurement;
import com.raltatia.datacollection.measurements.base.SignificantMotionMeasurementStrategy;
import com.raltatia.datacollection.measurements.base.StepOccurredMeasurementStrat;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurement;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurement;
import com.raltatia.datacollection.measurements.base.TimeMeasurement;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.base.WifiConnectedMeasurement;
import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurement;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.OnMeasurementListener;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.MultiSimUtils;
import com.raltatia.datacollection.utils.Utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This measurement runs all single measurements and combines their results.
 */
@Expose
public class CoreMeasurement extends AbstractFinishListenable implements HasDbTable, HasRequiredListeners,
        MultiSimMeasurement, SingleMeasurement {
    /**
     * Reads the newest 3000 composite rows, highest _id first; used by queryRows.
     */
    @NonNull
    private final String query = "select * from composite_measurements order by _id desc limit 3000";
    /**
     * Name of the last composite accepted as new; it is static, so a repeat is detected even when
     * it comes from another CoreMeasurement instance.
     */
    private static String lastMeasurementName = "";
    /**
     * Compared against the TimeMeasurementResult timestamp; a run whose timestamp and name both
     * equal the last accepted ones counts as a repeat.
     */
    private static long lastTime = 0;
    /**
     * Static and copy-on-write: listeners are shared by all instances, and
     * notifyMeasurementListeners iterates over a snapshot, so a listener may remove itself while
     * it is being notified.
     */
    @NonNull
    private static final Set<OnMeasurementListener> measurementListeners = new CopyOnWriteArraySet<>();
    /**
     * Latest composite, written by the timer thread when a run finishes; null until the first run
     * completes.
     */
    private GenericMeasurementResult result;
    /**
     * Per-SIM composites from the last multi-SIM run, keyed by telephony manager; replaced by a
     * new map on each run.
     */
    private Map<TelephonyManager, Saveable> resultsPerSim;
    /**
     * Instruction of the current run; the timer tasks read its name and saveResults only when they
     * fire, so a later perform call on the same instance changes what an earlier pending task
     * sees.
     */
    private MeasurementInstruction instruction;
    /**
     * Each instance owns its own sub-measurements; the two data-usage ones read the configured
     * delta interval at construction, so ConfigManager's config must be available whenever a
     * CoreMeasurement is created. Results are merged in this array order.
     */
    private final SingleMeasurement[] measurements = {
            new LocationMeasurement(),
            new ScreenMeasurement(),
            new TimeMeasurement(),

            new SignalStrengthMeasurement(),

            new PressureMeasurement(),
            new LightMeasurement(),
            new TemperatureMeasurement(),
            new HumidityMeasurement(),

            new CellInfoMeasurement(),
            new CurrentWifiMeasurement(),
            new WifiConnectedMeasurement(),
            new ServiceStateMeasurement(),

            new BatteryMeasurement(),
            new OrientationMeasurement(),
            new SignificantMotionMeasurementStrategy(),
            new StepOccurredMeasurementStrat(),
            new SubscriptionMeasurement(),
            new WifiOnOffMeasurement(),
            new DataUsageMeasurement(ConfigManager.getInstance().config.getTargetDtDeltaInterval()),
            new PermissionMeasurement(),
            new ProximityMeasurement(),
            new AppDataUsageMeasurement(ConfigManager.getInstance().config.getTargetDtDeltaInterval())};

    /**
     * Summarizes the composite rows whose _id lies in [min, max] into day and hour tables, trims
     * those tables by age, and then deletes the range; min must not exceed max.
     */
    @Override
    public final void deleteRows(int min, int max) {
        MeasurementDatabase.getInstance();
        MeasurementDatabase mdb = MeasurementDatabase.getInstance();
        SQLiteDatabase db = mdb.database;
        if (min > max) {
            throw new IllegalStateException("updateAggregateDbs: min>max");
        }
        // The aggregations get the same id range and run before the final delete removes those
        // composite rows.
        MeasurementDatabase.aggregateNetworkStats(db, min, max, "network_type_day", MeasurementDatabase.Timeframe.DAY);
        MeasurementDatabase.aggregateNetworkStats(db, min, max, "network_type_hour", MeasurementDatabase.Timeframe.HOUR);
        MeasurementDatabase.aggregateDataUsage(db, min, max, "data_use_day", MeasurementDatabase.Timeframe.DAY);
        MeasurementDatabase.aggregateDataUsage(db, min, max, "data_use_hour", MeasurementDatabase.Timeframe.HOUR);
        // periods of one day and one hour in milliseconds
        MeasurementDatabase.deleteOldRows("network_type_day", 86400000L);
        MeasurementDatabase.deleteOldRows("network_type_hour", 3600000L);
        MeasurementDatabase.deleteOldRows("data_use_day", 86400000L);
        MeasurementDatabase.deleteOldRows("data_use_hour", 3600000L);
        // Both bounds are inclusive, e.g. min 10 and max 12 removes ids 10, 11 and 12.
        DbUtils.executeSql(MeasurementDatabase.getInstance().database,
                "delete from composite_measurements where _id<=" + max + " and _id>=" + min);
    }

    /**
     * Multi-SIM variant: starts every sub-measurement, passing the SIM list to those that support
     * it, then after getDuration milliseconds stores one composite per SIM.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void performMultiSim(MeasurementInstruction i,
                                      List<TelephonyManager> telephonyManagers) {
        // Below API level N this falls back to the single-SIM perform.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            perform(i);
            return;
        }

        MultiSimUtils multiSimUtils = new MultiSimUtils(PermissionsManager.getInstance(), (SubscriptionManager)
                RaltaTiaNdcSdk.context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE));
        // The list passed in is replaced by the one MultiSimUtils builds, so the caller's list
        // does not decide which SIMs are measured.
        telephonyManagers = multiSimUtils.getTelephonyManagers();

        instruction = i;

        for (SingleMeasurement singleMeasurement : measurements) {
            if (Utils.isMultiSimMeasurement(singleMeasurement)) {
                ((MultiSimMeasurement) singleMeasurement).performMultiSim(i, telephonyManagers);
            } else {
                singleMeasurement.perform(i);
            }
        }

        // The delay is the longest sub-measurement duration, so each sub-measurement has had its
        // full time before results are read; the task runs on the Timer's own thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (instruction == null) {
                    throw new IllegalStateException("Was perform not called?");
                }

                resultsPerSim = new HashMap<>();

                MultiSimUtils multiSimUtils = new MultiSimUtils
                        (PermissionsManager.getInstance(), (SubscriptionManager)
                                RaltaTiaNdcSdk.context.getSystemService
                                        (Context.TELEPHONY_SUBSCRIPTION_SERVICE));

                // The list is fetched again when the task fires, so it reflects the SIMs present
                // at collection time.
                List<TelephonyManager> multiSimTelephonyManagers = multiSimUtils.getTelephonyManagers();

                {
                    // The first SIM's composite serves only the repeat check, which needs at least
                    // one telephony manager. Unlike perform, a repeat here ends the task before
                    // anything is saved or any listener is notified, whatever saveResults says.
                    GenericMeasurementResult result = buildResult(multiSimTelephonyManagers.get
                            (0));
                    TimeMeasurementResult subResult =
                            (TimeMeasurementResult) result.getSubResult(TimeMeasurementResult.class);

                    long currentTime = subResult.timestamp;
                    // Example: a run named x with timestamp 5000, following an accepted run x at
                    // 5000, is dropped; the same timestamp under name y is accepted.
                    if (currentTime == lastTime && instruction.name.equals(lastMeasurementName)) {
                        return;
                    }

                    lastTime = currentTime;
                    lastMeasurementName = instruction.name;
                }

                {
                    // Every SIM's composite goes into resultsPerSim and, when saveResults is set,
                    // into the database; only the first becomes the value that getResult returns
                    // and listeners receive.
                    boolean first = true;
                    for (TelephonyManager t : multiSimTelephonyManagers) {
                        GenericMeasurementResult result = buildResult(t);
                        resultsPerSim.put(t, result);
                        if (instruction.saveResults) {
                            MeasurementDatabase.getInstance().insertMeasurement(result);
                        }

                        if (first) {
                            CoreMeasurement.this.result = result;
                            first = false;
                        }
                    }
                }

                {
                    // Static measurement listeners get the composite first, then the inherited
                    // finish listeners.
                    notifyMeasurementListeners();
                    notifyListeners();
                }

            }
        }, getDuration());
    }

    /**
     * Assembles one composite for a telephony manager: multi-SIM sub-measurements contribute their
     * entry for that manager, others their single result. Any null is skipped, so a
     * sub-measurement without data adds no sub-result.
     */
    private GenericMeasurementResult buildResult(TelephonyManager telephonyManager) {
        GenericMeasurementResult.Builder b = CoreMeasurementResult.builder();
        b.name = instruction.name;

        Saveable saveable;
        for (SingleMeasurement singleMeasurement : measurements) {
            if (MultiSimMeasurement.class.isAssignableFrom(singleMeasurement.getClass())) {
                saveable = (Saveable) ((MultiSimMeasurement) singleMeasurement).getSaveablesPerSim().get
                        (telephonyManager);
            } else {
                saveable = singleMeasurement.getResult();
            }
            if (saveable != null) {
                b.addResult(saveable);
            }
        }
        return b.build();
    }

    /**
     * Registering the same listener twice leaves one entry, so it is notified once per composite.
     */
    @Expose
    public static void addListener(OnMeasurementListener onMeasurementListener) {
        if (!measurementListeners.contains(onMeasurementListener)) {
            measurementListeners.add(onMeasurementListener);
        }
    }

    /**
     * Every registered listener, including those added by other code for other instances, receives
     * this instance's composite.
     */
    private void notifyMeasurementListeners() {
        for (OnMeasurementListener l : measurementListeners) {
            l.onMeasurement(result);
        }
    }

    @Expose
    public static void removeListener(OnMeasurementListener onMeasurementListener) {
        measurementListeners.remove(onMeasurementListener);
    }

    /**
     * Union of the monitors needed by the sub-measurements that declare any; the HashSet merges
     * monitors that several of them share, as far as their equals allows.
     */
    @NonNull
    @Override
    public final Set<ContinuousMonitor> getRequiredListeners() {
        Set<ContinuousMonitor> monitors = new HashSet<>();
        for (Measurement m : measurements) {
            if (m instanceof HasRequiredListeners) {
                monitors.addAll(((HasRequiredListeners) m).getRequiredListeners());
            }
        }
        return monitors;
    }

    @Override
    public final Saveable getResult() {
        return result;
    }

    /**
     * Longest duration among the sub-measurements, e.g. durations 0, 2000 and 5000 give 5000; both
     * timer tasks wait this long.
     */
    @Override
    public final int getDuration() {
        int maxDelay = -1;
        for (SingleMeasurement singleMeasurement : measurements) {
            int currentDelay = singleMeasurement.getDuration();
            maxDelay = Math.max(maxDelay, currentDelay);
        }
        return maxDelay;
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CORE;
    }

    @Override
    public final Database getMeasurementDb() {
        return MeasurementDatabase.getInstance();
    }

    @Override
    public final String getTableName() {
        return "composite_measurements";
    }

    /**
     * Newest rows first, at most 3000.
     */
    @Override
    public final Cursor queryRows() {
        return MeasurementDatabase.getInstance().database.rawQuery(query, null);
    }

    /**
     * Before any multi-SIM run, this lazily maps the default telephony manager to getResult, which
     * is still null if no run has finished; a later multi-SIM run replaces the map.
     */
    @Override
    public final Map<TelephonyManager, Saveable> getSaveablesPerSim() {
        if (resultsPerSim == null) {
            resultsPerSim = new HashMap<>();
            resultsPerSim.put((TelephonyManager) RaltaTiaNdcSdk.context.getSystemService(Context
                    .TELEPHONY_SERVICE), getResult());
        }
        return resultsPerSim;
    }

    /**
     * Single-SIM run: starts every sub-measurement and, after getDuration milliseconds, merges the
     * non-null results into result.
     */
    @Override
    public void perform(MeasurementInstruction i) {
        this.instruction = i;
        for (SingleMeasurement singleMeasurement : measurements) {
            singleMeasurement.perform(i);
        }
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                if (instruction == null) {
                    throw new IllegalStateException("Was perform not called?");
                }
                boolean isNew = true;
                GenericMeasurementResult.Builder b = CoreMeasurementResult.builder();
                for (SingleMeasurement singleMeasurement : measurements) {
                    if (singleMeasurement.getResult() != null) {
                        b.addResult(singleMeasurement.getResult());
                    }
                }
                b.name = instruction.name;
                result = b.build();
                // The repeat check runs only when saving; with saveResults false, the composite is
                // built and sent to listeners every time, and lastTime is left untouched.
                if (instruction.saveResults) {
                    // Requires the time sub-measurement to have produced a result, since its
                    // timestamp identifies the run.
                    TimeMeasurementResult subResult =
                            (TimeMeasurementResult) result.getSubResult(TimeMeasurementResult.class);
                    long currentTime = subResult.timestamp;
                    isNew = currentTime != lastTime
                            || !instruction.name.equals(lastMeasurementName);

                    if (isNew) {
                        lastTime = currentTime;
                        lastMeasurementName = instruction.name;
                        MeasurementDatabase.getInstance().insertMeasurement(result);
                    }
                }

                // Listeners are notified even for a repeat that was not saved.
                notifyMeasurementListeners();
                notifyListeners();
            }
        }, getDuration());
    }
}
