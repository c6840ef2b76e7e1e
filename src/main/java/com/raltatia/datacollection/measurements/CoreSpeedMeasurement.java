/*
 * Runs a combined speed test: it starts core, public-IP and location measurements with saving
 * switched off, then a speed test, and when the speed test reports completion it merges their
 * results into one row per SIM in the speed table of CoreSpeedDatabase. After saving it notifies
 * registered listeners and queues an immediate send when the class is reportable. For non-manual
 * runs it may then chain into a video test picked from ConfigManager. A static isRunning flag,
 * shared by every instance, drops scheduled runs while one is active, while a manual run cancels
 * the running speed test and starts over.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.VideoTestConfig;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurement;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurement;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.measurements.videotest.IntensiveDataOffTransferable;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferReceiver;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.telephony.ConnectionInfo;
import com.raltatia.datacollection.telephony.TelephonyManagerFactory;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.Utils;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@Expose
public class CoreSpeedMeasurement extends IntensiveDataOffTransferable implements
        HasDbTable, HasRequiredListeners, SingleMeasurement {
    /**
     * Static, so one flag guards all instances; perform sets it and the completion callback clears
     * it.
     */
    private static boolean isRunning = false;
    /**
     * Copy-on-write list: notifyListeners iterates a snapshot, so a listener added or removed
     * during notification does not change that pass.
     */
    @NonNull
    private final List<TestCompletionListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Merged result of the last saved row; with several SIMs it holds the one built for the last
     * SIM.
     */
    private CoreSpeedMeasurementResult result;
    @Nullable
    private SpeedMeasurement speedMeasurement;
    private PublicIpMeasurement publicIpMeasurement;
    private CoreMeasurement coreMeasurement;
    private LocationMeasurement locationMeasurement;

    /**
     * Deletes the inclusive id range, e.g. minId 5 and maxId 9 remove rows 5 through 9, then
     * vacuums the speed table.
     */
    @Override
    public final void deleteRows(int minId, int maxId) {
        DbUtils.executeSql(CoreSpeedDatabase.getInstance().getDatabase(),
                "delete from speed where _id>=" + minId + " AND _id<=" + maxId);
        DbUtils.vacuum(CoreSpeedDatabase.getInstance(), "speed");
    }

    /**
     * Uses a fresh CoreMeasurement, so the required monitors can be asked for before perform has
     * run.
     */
    @NonNull
    @Override
    public final Set<ContinuousMonitor> getRequiredListeners() {
        return new CoreMeasurement().getRequiredListeners();
    }

    @Override
    public final Saveable getResult() {
        return this.result;
    }

    /**
     * Valid only after perform, since coreMeasurement is created there. The floor is 20000: a core
     * duration of 12000 yields 20000, while 25000 stays 25000.
     */
    @Override
    public final int getDuration() {
        return Math.max(this.coreMeasurement.getDuration(), 20000);
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CORE_X_SPEED;
    }

    @Override
    public final Database getMeasurementDb() {
        return CoreSpeedDatabase.getInstance();
    }

    @NonNull
    @Override
    public final String getTableName() {
        return "speed";
    }

    /**
     * Newest rows first, capped at 3000 per query.
     */
    @Override
    public final Cursor queryRows() {
        return CoreSpeedDatabase.getInstance().getDatabase().rawQuery(
                "select * from speed order by _id desc limit 3000", null);
    }

    public final void notifyListeners() {
        for (TestCompletionListener listener : this.listeners) {
            listener.onComplete();
        }
    }

    @Override
    @Expose
    public void perform(@NonNull final MeasurementInstruction instruction) {
        // While a run is active, any instruction not named exactly "manual" is dropped; a manual
        // one cancels the current speed test and carries on.
        if (isRunning) {
            if (!instruction.name.equals("manual")) {
                return;
            } else {
                SpeedMeasurement.cancel();
            }
        }

        // Turns off the intensive-data receiver and its monitoring before any test traffic starts;
        // every completion path shown ends by calling onTransferComplete or starting a chained
        // video test.
        IntensiveDataTransferReceiver.disable();

        IntensiveDataTransferReceiver.getInstance().stopMonitoring();

        isRunning = true;

        // The helper measurements run from a copy with saveResults false, so they store no rows of
        // their own; their results are read back in the completion callback and stored together.
        MeasurementInstruction backgroundInstruction =
                new MeasurementInstruction(instruction);
        backgroundInstruction.saveResults = false;

        this.coreMeasurement = new CoreMeasurement();
        // Multi-SIM devices yield one core result per SIM, and each later becomes its own row.
        if (Utils.isMultiSimMeasurement(coreMeasurement)) {
            coreMeasurement.performMultiSim(backgroundInstruction, null);
        } else {
            coreMeasurement.perform(backgroundInstruction);
        }

        this.publicIpMeasurement = new PublicIpMeasurement();
        this.publicIpMeasurement.perform(backgroundInstruction);

        this.locationMeasurement = new LocationMeasurement();
        this.locationMeasurement.perform(backgroundInstruction);

        // Stamped after the helper measurements start, so it marks the start of the speed test
        // itself.
        instruction.startTime = System.currentTimeMillis();

        this.speedMeasurement = new SpeedMeasurement(
                ConfigManager.getInstance(),
                instruction.uiListener,
                new ConnectionInfo(RaltaTiaNdcSdk.context, new TelephonyManagerFactory()));

        // The callback, not perform, finishes the run: saving, sending and chaining all happen
        // here once the speed test completes.
        this.speedMeasurement.completionListeners.add(new TestCompletionListener() {
            @Override
            public final void onComplete() {
                // Cleared first, so the flag is already false even if a later step in this
                // callback throws.
                isRunning = false;

                Measurement testToExecute = null;
                if (instruction.saveResults) {

                    GenericMeasurementResult saveable;
                    // One row per SIM: each per-SIM core result is combined with the same speed,
                    // public-IP and location results.
                    for (Saveable saveable1
                            : coreMeasurement.getSaveablesPerSim().values()) {
                        saveable = (GenericMeasurementResult) saveable1;

                        saveable.setName(instruction.name);

                        LocationMeasurementResult locationMeasurementResult = (LocationMeasurementResult)
                                locationMeasurement.getResult();
                        // Location is attached only when one exists with a non-zero latitude; a
                        // fix exactly at latitude 0 is left out.
                        if (LocationMeasurementResult.getLocation() != null
                                && LocationMeasurementResult.getLocation().getLatitude() != 0) {
                            saveable.addSubResult(
                                    LocationMeasurementResult.class,
                                    locationMeasurementResult);
                        }

                        // The builder keys parts by class and skips nulls, so a missing speed or
                        // public-IP result just leaves its columns unset.
                        result = new CoreSpeedMeasurementResult(CoreSpeedMeasurementResult.builder()
                                .add(speedMeasurement.getResult())
                                .add(saveable)
                                .add(publicIpMeasurement.getResult()), (byte) 0);

                        CoreSpeedDatabase db = CoreSpeedDatabase.getInstance();
                        // SemiVariable.fillValues seeds the row's shared columns before the result
                        // adds its own.
                        ContentValues values = SemiVariable.fillValues(new ContentValues());
                        new StringBuilder("Measurement class ").append(result.getClass().getSimpleName());
                        db.getDatabase().insert("speed", null, result.toContentValues(values));
                    }

                    // Listeners are notified once after all rows are inserted, and only when
                    // saveResults is true.
                    notifyListeners();

                    SendingConfig.getInstance();
                    // Sends the speed database on the IMMEDIATE schedule only when CORE_X_SPEED is
                    // reportable.
                    if (SendingConfig.isReportable(MeasurementManager.MeasurementClass.CORE_X_SPEED)) {
                        new SendSingleDatabase.SendSingleDbTask(
                                MeasurementManager.MeasurementClass.CORE_X_SPEED,
                                CoreSpeedMeasurement.this, CoreSpeedDatabase.getInstance(),
                                SendSingleDatabase.SendSchedule.IMMEDIATE).execute();
                    }
                }

                // Chaining applies only to non-manual runs; this check ignores case, so a manual
                // run of any casing ends with onTransferComplete.
                if (!instruction.name.equalsIgnoreCase("manual")) {
                    StringBuilder builder = new StringBuilder("Video onComplete() returned: "
                            + "ConfigManager.getInstance().shouldVideoTestRun(): ");
                    ConfigManager.getInstance();
                    builder.append(ConfigManager.isSelectedForVideoTest());
                    ConfigManager.getInstance();
                    if (ConfigManager.isSelectedForVideoTest()) {

                        ConfigManager.getInstance();
                        // The picked config's routine is matched against the playerLabels values
                        // to find which measurement to run; the first match wins.
                        VideoTestConfig videoTestConfig = ConfigManager.pickVideoTestConfig();
                        String testName = videoTestConfig.routine;
                        for (Map.Entry<MeasurementManager.MeasurementClass, String> entry
                                : ConfigManager.playerLabels.entrySet()) {
                            if (entry.getValue().equals(testName)) {
                                testToExecute = entry.getKey();
                                break;
                            }
                        }

                        // On a match the video test starts and onTransferComplete is not called
                        // here; with no match, or when the device is not selected, the transfer
                        // ends at once.
                        if (testToExecute != null) {
                            testToExecute.perform(
                                    new VideoMeasurementInstruction(testToExecute.getMeasurementClass()
                                            , true, videoTestConfig, '\0'));

                        } else {
                            CoreSpeedMeasurement.this.onTransferComplete();
                        }

                    } else {
                        CoreSpeedMeasurement.this.onTransferComplete();
                    }

                } else {
                    CoreSpeedMeasurement.this.onTransferComplete();
                }
            }
        });

        // Started last, after the completion listener is attached.
        this.speedMeasurement.perform(instruction);
    }

}
