/*
 * Runs a combined video test: core, public-IP and location measurements start with saving switched
 * off, then a VideoMeasurement plays the test video. When the video measurement reports
 * completion, each per-SIM core result is merged with the video and public-IP results into a row
 * of the video table. Listeners are then notified and an immediate send is queued when the
 * measurement class is reportable. The transfer is closed on both outcomes, and the static
 * isRunning flag, shared with subclasses, makes perform return early while it is true.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurement;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.measurements.videotest.IntensiveDataOffTransferable;
import com.raltatia.datacollection.measurements.videotest.VideoMeasurement;
import com.raltatia.datacollection.measurements.videotest.VideoTest;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferReceiver;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.Utils;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@Expose
public class CoreVideoMeasurement extends IntensiveDataOffTransferable implements
        HasDbTable, HasRequiredListeners, SingleMeasurement {

    /**
     * Static and protected, so all instances and subclasses such as CoreVideoTestMeasurement read
     * the same flag.
     */
    protected static boolean isRunning = false;
    /**
     * Handed to each new VideoMeasurement in perform; CoreVideoTestMeasurement also writes its
     * progress threshold here.
     */
    protected VideoTest videoTest;
    @NonNull
    private final List<TestCompletionListener> listeners = new CopyOnWriteArrayList<>();
    private CoreVideoMeasurementResult result;
    private VideoMeasurement videoMeasurement;
    private PublicIpMeasurement publicIpMeasurement;
    private CoreMeasurement coreMeasurement;
    private LocationMeasurement locationMeasurement;

    /**
     * Deletes the inclusive id range, e.g. minId 5 and maxId 9 remove rows 5 through 9, then
     * vacuums the video table.
     */
    @Override
    public final void deleteRows(int minId, int maxId) {
        DbUtils.executeSql(CoreVideoDatabase.getInstance().getDatabase(),
                "delete from " + "video" + " where _id >= " + minId + " AND _id <= " + maxId);

        DbUtils.vacuum(CoreVideoDatabase.getInstance(), "video");
    }

    @NonNull
    @Override
    public final Set<ContinuousMonitor> getRequiredListeners() {
        return new CoreMeasurement().getRequiredListeners();
    }

    @Override
    public final Saveable getResult() {
        return this.result;
    }

    /** How long this measurement is expected to take
     *
     * @return estimated duration
     */
    @Override
    public final int getDuration() {
        // Valid only after perform, which creates coreMeasurement. The floor is 2500: a core
        // duration of 1000 yields 2500, while 4000 stays 4000.
        return Math.max(this.coreMeasurement.getDuration(), 2500);
    }

    /**
     * Not final, so a subclass can change the class; the send check in the completion callback
     * calls this method and follows that override.
     */
    @Nullable
    @Override
    public MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_MEDIA_PLAYER_VIDEOTEST;
    }

    @Override
    public final Database getMeasurementDb() {
        return CoreVideoDatabase.getInstance();
    }

    @NonNull
    @Override
    public final String getTableName() {
        return "video";
    }

    /**
     * Newest rows first, capped at 3000 per query.
     */
    @Override
    public final Cursor queryRows() {
        return CoreVideoDatabase.getInstance().getDatabase().rawQuery(
                "select * from video order by _id desc limit 3000", null);
    }

    public final void notifyListeners() {
        for (TestCompletionListener listener : this.listeners) {
            listener.onComplete();
        }
    }

    @Override
    @Expose
    public void perform(@Nullable final MeasurementInstruction instruction) {

        // A null instruction returns before any monitoring is disabled or any measurement starts.
        if (instruction == null) {
            return;
        }

        if (isRunning) {
            return;
        }

        IntensiveDataTransferReceiver.disable();

        IntensiveDataTransferReceiver.getInstance().stopMonitoring();

        // The helper measurements run from a copy with saveResults false, so they store no rows of
        // their own; their results are collected in the completion callback.
        MeasurementInstruction backgroundInstruction =
                new MeasurementInstruction(instruction);
        backgroundInstruction.saveResults = false;

        this.coreMeasurement = new CoreMeasurement();
        if (Utils.isMultiSimMeasurement(coreMeasurement)) {
            coreMeasurement.performMultiSim(backgroundInstruction, null);
        } else {
            coreMeasurement.perform(backgroundInstruction);
        }

        this.publicIpMeasurement = new PublicIpMeasurement();
        this.publicIpMeasurement.perform(backgroundInstruction);

        this.locationMeasurement = new LocationMeasurement();
        this.locationMeasurement.perform(backgroundInstruction);

        final VideoMeasurementInstruction videoTestInstruction;

        // Stamped after the helper measurements start, so it marks the start of the video test
        // itself.
        instruction.startTime = System.currentTimeMillis();

        // An instruction that is already a VideoMeasurementInstruction is used as is; any other is
        // wrapped in a new one.
        if (instruction instanceof VideoMeasurementInstruction) {
            videoTestInstruction = (VideoMeasurementInstruction) instruction;

        } else {
            videoTestInstruction = new VideoMeasurementInstruction(instruction);
        }

        // Takes whatever videoTest holds at this moment, along with the video UI listener from the
        // instruction.
        videoMeasurement = new VideoMeasurement(videoTest,
                videoTestInstruction.videoTestUiListener);

        videoMeasurement.listeners.add(new TestCompletionListener() {
            @Override
            public final void onComplete() {
                // Rows are saved and sent only when saveResults is true. Otherwise only
                // isRunning is cleared and listeners are notified. The transfer is closed either
                // way.
                if (videoTestInstruction.saveResults) {

                    isRunning = false;

                    GenericMeasurementResult saveable;
                    // Each per-SIM core result gives one row; a null entry skips naming and
                    // location, but a row is still built from the video and public-IP parts.
                    for (Saveable saveable1
                            : coreMeasurement.getSaveablesPerSim().values()) {
                        saveable = (GenericMeasurementResult) saveable1;
                        if (saveable != null) {
                            saveable.setName(videoTestInstruction.name);

                            LocationMeasurementResult locationMeasurementResult = (LocationMeasurementResult)
                                    locationMeasurement.getResult();
                            // Location is attached only when one exists with a non-zero latitude.
                            if (LocationMeasurementResult.getLocation() != null
                                    && LocationMeasurementResult.getLocation().getLatitude() != 0) {
                                saveable.addSubResult(
                                        LocationMeasurementResult.class,
                                        locationMeasurementResult);
                            }
                        }

                        // The builder keys parts by class and drops nulls; after the loop, result
                        // holds the last SIM's row.
                        result = new CoreVideoMeasurementResult(CoreVideoMeasurementResult.builder()
                                .add(videoMeasurement.getResult())
                                .add(saveable)
                                .add(publicIpMeasurement.getResult()), (byte) 0);

                        CoreVideoDatabase db = CoreVideoDatabase.getInstance();
                        // SemiVariable.fillValues seeds the shared columns before the result adds
                        // its own.
                        ContentValues values = SemiVariable.fillValues(new ContentValues());
                        new StringBuilder("Measurement class ").append(result.getClass().getSimpleName());
                        db.getDatabase().insert("video", null, result.toContentValues(values));
                    }


                    // Listeners are notified once after all rows are inserted, not once per row.
                    notifyListeners();

                    SendingConfig.getInstance();
                    // Goes through getMeasurementClass, so a subclass override decides both
                    // reportability and the class sent.
                    if (SendingConfig.isReportable(getMeasurementClass())) {
                        new SendSingleDatabase.SendSingleDbTask(getMeasurementClass(),
                                CoreVideoMeasurement.this, CoreVideoDatabase.getInstance(),
                                SendSingleDatabase.SendSchedule.IMMEDIATE).execute();
                    }

                } else {
                    isRunning = false;
                    notifyListeners();
                }
                CoreVideoMeasurement.this.onTransferComplete();
            }
        });

        // The completion listener is attached before the video measurement starts.
        videoMeasurement.perform(videoTestInstruction);
    }
}
