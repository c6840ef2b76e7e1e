/*
 * Runs a network speed measurement as a chain of three tests (latency, download, upload), each
 * started only when the previous one reports back through onTestFinished or onTestFailed.
 * perform() builds the queue, creates a fresh SpeedMeasurementResult and starts the latency test.
 * Each finish callback steps the State machine, records reliability codes when the connection
 * changed, and starts the next queued test with the same result object. When the queue is empty,
 * the run is marked complete and both finish and completion listeners are notified. The static
 * cancelled flag is shared by every instance and is cleared only by perform().
 */
package com.raltatia.datacollection.measurements.speedtest;

import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.speedtest.download.DownloadTest;
import com.raltatia.datacollection.measurements.speedtest.upload.UploadTest;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.telephony.ConnectionInfo;
import com.raltatia.datacollection.telephony.TelephonyManagerFactory;
import com.raltatia.datacollection.utils.NetworkTypeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeedMeasurement extends AbstractFinishListenable
        implements GenericTest.TestListener, SingleMeasurement {
    /**
     * Static, so one cancel() call affects every SpeedMeasurement; only the start of perform()
     * sets it back to false.
     */
    private static boolean cancelled;
    @NonNull
    public final List<TestCompletionListener> completionListeners = new CopyOnWriteArrayList();
    @NonNull
    private ArrayList<GenericTest> tests = new ArrayList();
    private int autoDownloadCount;
    private int autoUploadCount;
    private ConfigManager config;
    @Nullable
    private TestUIListener uiListener = new TestUIListener() {};
    private int manualUploadCount;
    private int manualDownloadCount;
    private int downloadSize;
    private int uploadSize;
    private SpeedMeasurementResult result;
    private final ConnectionInfo connectionInfo;
    /**
     * Written from test callbacks; volatile makes each write visible to other threads, while the
     * methods that step it are synchronized.
     */
    private volatile State state = State.NOT_STARTED;

    public SpeedMeasurement() {
        // Uses the shared ConfigManager and passes no UI listener, so the no-op default stays.
        this(
                ConfigManager.getInstance(),
                null,
                new ConnectionInfo(
                        RaltaTiaNdcSdk.context, new TelephonyManagerFactory()));
    }

    public SpeedMeasurement(
            ConfigManager config,
            @Nullable TestUIListener uiListener,
            ConnectionInfo connectionInfo) {
        this.config = config;
        if (uiListener != null) {
            this.uiListener = uiListener;
        }

        this.connectionInfo = connectionInfo;
        // Gives getResult() a non-null value before any perform(); perform() replaces it at every
        // run.
        this.result =
                new SpeedMeasurementResult(
                        connectionInfo.getActiveNetworkType(),
                        connectionInfo.getNetworkType());
        // Counts and sizes are copied once, so config changes after construction do not reach this
        // instance.
        this.manualDownloadCount = this.config.config.getManualDownloadCount();
        this.autoDownloadCount = this.config.config.getAutoDownloadCount();
        this.manualUploadCount = this.config.config.getManualUploadCount();
        this.autoUploadCount = this.config.config.getAutoUploadCount();
        this.downloadSize = this.config.config.getDownloadSize();
        this.uploadSize = this.config.config.getUploadSize();
    }

    /**
     * Setting the listener routes the test's finish and failure callbacks to this instance's
     * onTestFinished and onTestFailed.
     */
    private void addTest(@NonNull GenericTest test) {
        if (this != null) {
            test.listener = this;
        }

        this.tests.add(test);
    }

    /**
     * Records a reliability code for the given phase when the connection type
     * or the mobile network generation changed since the last check.
     */
    @VisibleForTesting
    private void updateReliability(@NonNull SpeedMeasurementResult.TestPhase testType) {
        int activeNetworkType = this.connectionInfo.getActiveNetworkType();
        int networkType = this.connectionInfo.getNetworkType();
        new StringBuilder("updateReliability() called for [")
                .append(testType)
                .append("] with networkConnection = [")
                .append(activeNetworkType)
                .append(",")
                .append(networkType)
                .append("]");
        // A change of active connection type takes priority over a generation change; with
        // activeNetworkType TYPE_WIFI the code is 9, for any other new type it is 13.
        if (this.result.activeNetworkType != activeNetworkType) {
            if (activeNetworkType == ConnectivityManager.TYPE_WIFI) {
                this.result.recordReliability(9, testType);
            } else {
                this.result.recordReliability(13, testType);
            }

            this.result.activeNetworkType = activeNetworkType;
        } else if (this.result.networkType != networkType
                && activeNetworkType == ConnectivityManager.TYPE_MOBILE) {
            // Reached only on mobile with an unchanged active type. From 2G, the codes are: to 2G
            // 2, to 3G or 3.5G 5, to 4G 7, to anything else 8. From 3G or 3.5G: to 2G 10, to 3G or
            // 3.5G 3, to 4G 6, to anything else 8. From 4G: to 2G 12, to 3G or 3.5G 11, to
            // anything else 8, and 4G to 4G records nothing. Any other start generation records
            // nothing. Example: a result created on 3G that is now on 4G records 6.
            NetworkTypeUtils.Generation startGeneration =
                    NetworkTypeUtils.getGenerationFromType(this.result.networkType);
            NetworkTypeUtils.Generation endGeneration =
                    NetworkTypeUtils.getGenerationFromType(networkType);
            new StringBuilder("updateReliability() Generation switch  [")
                    .append(startGeneration)
                    .append(" , ")
                    .append(endGeneration)
                    .append("]");
            if (startGeneration == NetworkTypeUtils.Generation.TWO_G) {
                if (endGeneration == NetworkTypeUtils.Generation.TWO_G) {
                    this.result.recordReliability(2, testType);
                } else if (endGeneration != NetworkTypeUtils.Generation.THREE_G
                        && endGeneration != NetworkTypeUtils.Generation.THREE_POINT5_G) {
                    if (endGeneration == NetworkTypeUtils.Generation.FOUR_G) {
                        this.result.recordReliability(7, testType);
                    } else {
                        this.result.recordReliability(8, testType);
                    }
                } else {
                    this.result.recordReliability(5, testType);
                }
            } else if (startGeneration != NetworkTypeUtils.Generation.THREE_G
                    && startGeneration != NetworkTypeUtils.Generation.THREE_POINT5_G) {
                if (startGeneration == NetworkTypeUtils.Generation.FOUR_G) {
                    if (endGeneration == NetworkTypeUtils.Generation.TWO_G) {
                        this.result.recordReliability(12, testType);
                    } else if (endGeneration != NetworkTypeUtils.Generation.THREE_G
                            && endGeneration != NetworkTypeUtils.Generation.THREE_POINT5_G) {
                        if (endGeneration == NetworkTypeUtils.Generation.FOUR_G) {
                            (new Object[1])[0] =
                                    "updateReliability() incoherent Scenario = ["
                                            + startGeneration
                                            + ", "
                                            + endGeneration
                                            + "] How can this be possible?!";
                        } else {
                            this.result.recordReliability(8, testType);
                        }
                    } else {
                        this.result.recordReliability(11, testType);
                    }
                } else {
                    (new Object[1])[0] =
                            "updateReliability() unhandeled Scenario = ["
                                    + startGeneration
                                    + ", "
                                    + endGeneration
                                    + "]";
                }
            } else if (endGeneration == NetworkTypeUtils.Generation.TWO_G) {
                this.result.recordReliability(10, testType);
            } else if (endGeneration != NetworkTypeUtils.Generation.THREE_G
                    && endGeneration != NetworkTypeUtils.Generation.THREE_POINT5_G) {
                if (endGeneration == NetworkTypeUtils.Generation.FOUR_G) {
                    this.result.recordReliability(6, testType);
                } else {
                    this.result.recordReliability(8, testType);
                }
            } else {
                this.result.recordReliability(3, testType);
            }
        }

        // Only the active type is stored back; result.networkType keeps the value captured when
        // the result was created, so a generation change is recorded again at each later check.
        this.result.activeNetworkType = activeNetworkType;
    }

    private void updateUi() {
        if (this.uiListener != null) {
            State currentState = this.state;
        }
    }

    private void reset() {
        this.tests.clear();
        // Leaves the result untouched; only the queue and the state are cleared.
        this.state = State.NOT_STARTED;
    }

    public static void cancel() {
        // A running test is not stopped; the flag only makes onTestFinished ignore callbacks and
        // makes onStop reset.
        cancelled = true;
    }

    private void notifyCompletion() {
        // Generic finish listeners are told first, then each completion listener.
        this.notifyListeners();
        for (TestCompletionListener completionListener : this.completionListeners) {
            completionListener.onComplete();
        }
    }

    @Override
    public final synchronized void onTestFinished(SpeedMeasurementResult result) {
        if (cancelled) {
            return;
        }
        // One step per finish. A download finishing from DL_PREPARING lands on DL_STARTED, and one
        // finishing from DL_STARTED lands on DL_RUNNING; both are forced to UL_PREPARING, so the
        // upload phase begins either way. From UL_RUNNING the step gives JUST_COMPLETED, and a
        // later callback reaches ALREADY_COMPLETED and is ignored.
        this.state = this.state.next();
        if (this.state == State.DL_STARTED || this.state == State.DL_RUNNING) {
            this.state = State.UL_PREPARING;
        }
        if (this.state == State.ALREADY_COMPLETED) {
            return;
        }
        State currentState = this.state;
        // DL_PREPARING means latency just ended, so both the ended phase and the coming phase get
        // a connection check; UL_PREPARING does the same for download and upload.
        if (this.state == State.DL_PREPARING) {
            this.updateReliability(SpeedMeasurementResult.TestPhase.LATENCY);
            this.updateReliability(SpeedMeasurementResult.TestPhase.DOWNLOAD);
        } else if (this.state == State.UL_PREPARING) {
            this.updateReliability(SpeedMeasurementResult.TestPhase.DOWNLOAD);
            this.updateReliability(SpeedMeasurementResult.TestPhase.UPLOAD);
        }
        if (!this.tests.isEmpty()) {
            // The result passed in is handed on, so all three tests write into one object.
            GenericTest next = this.tests.remove(0);
            next.start(result);
            this.updateUi();
        } else {
            if (this.state != State.ALREADY_COMPLETED) {
                this.state = State.JUST_COMPLETED;
            }
            // The upload phase gets a final check after its test has ended.
            this.updateReliability(SpeedMeasurementResult.TestPhase.UPLOAD);
            this.updateUi();
            // cancel() is not synchronized, so the flag can become true while this method runs.
            if (!cancelled) {
                this.notifyCompletion();
            }

        }
    }

    @Override
    public final synchronized void onTestFailed(SpeedMeasurementResult result) {
        State currentState = this.state;
        // The failed flag lives on the shared enum constant, so it is visible to every instance
        // until clearFlags() runs at the next perform().
        this.state.failed = true;
        // A latency failure ends the whole run: completion is reported and the queue is cleared,
        // so download and upload never start. A failure in any later state is handled like a
        // normal finish, so the next test still runs.
        switch (this.state) {
            case PING_RUNNING:
                this.updateUi();
                this.notifyCompletion();
                reset();
                break;
            default:
                this.updateUi();
                this.onTestFinished(result);
        }
    }

    @Override
    public final Saveable getResult() {
        return this.result;
    }

    @Override
    public final void onStop() {
        if (!cancelled) {
            // A just-completed run is left as is.
            if (this.state == State.JUST_COMPLETED) {
                return;
            }
            this.updateUi();
        } else {
            // After cancel, the queue is cleared and the state returns to NOT_STARTED.
            this.reset();
        }
    }

    @Override
    public final int getTimeout() {
        return 20000;
    }

    @Override
    public final synchronized void advanceState() {
        State currentState;
        // Moves two steps, skipping PREPARING states. From DL_PREPARING it goes to DL_STARTED,
        // updates the UI, then goes to DL_RUNNING. From PING_RUNNING it goes to DL_PREPARING,
        // which is skipped to DL_STARTED, then to DL_RUNNING.
        this.state = this.state.next();
        if (this.state == State.DL_PREPARING || this.state == State.UL_PREPARING) {
            this.state = this.state.next();
        }

        currentState = this.state;
        this.updateUi();
        this.state = this.state.next();
        currentState = this.state;
    }

    @Override
    @NonNull
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.SPEED;
    }

    @Override
    public void perform(@NonNull MeasurementInstruction measurementInstruction) {
        cancelled = false;
        State previousState = this.state;
        // Clears the failed marks that a previous run left on the shared enum constants.
        State.clearFlags();
        this.state = State.NOT_STARTED;
        // Any instruction name other than "manual" selects the automatic counts.
        boolean auto = !measurementInstruction.name.equals(
                "manual");
        int downloadCount =
                auto ? this.autoDownloadCount : this.manualDownloadCount;
        int uploadCount =
                auto ? this.autoUploadCount : this.manualUploadCount;

        int latencySizeLimit = this.config.config.getLatencySizeLimit();
        // The latency test's count is the number of configured latency endpoints.
        int latencyCount = ConfigManager.getEndpoints(GenericTest.TestType.LATENCY).size();
        this.addTest(
                new LatencyTest(
                        latencySizeLimit, latencyCount, this.config));

        this.addTest(
                new DownloadTest(downloadCount, this.downloadSize, this.config));

        this.addTest(
                new UploadTest(uploadCount, this.uploadSize, this.config));

        // A fresh result per run captures the connection types at the start, which
        // updateReliability later compares against.
        this.result =
                new SpeedMeasurementResult(
                        this.connectionInfo.getActiveNetworkType(),
                        this.connectionInfo.getNetworkType());
        // Latency starts at once; download and upload stay queued until onTestFinished starts
        // them.
        GenericTest latencyTest = this.tests.remove(0);
        latencyTest.start(this.result);
        this.state = State.PING_RUNNING;
    }

    public enum State {
        NOT_STARTED,
        PRE_TEST_RUNNING,
        PING_RUNNING,
        DL_PREPARING,
        DL_STARTED,
        DL_RUNNING,
        UL_PREPARING,
        UL_STARTED,
        UL_RUNNING,
        JUST_COMPLETED,
        ALREADY_COMPLETED;

        /**
         * values() returns a new array on every call; caching it keeps next() and clearFlags()
         * from allocating.
         */
        private static final State[] allStates = values();
        boolean failed = false;

        public static void clearFlags() {
            State[] states = allStates;
            int length = states.length;
            for (int i = 0; i < length; i++) {
                states[i].failed = false;
            }
        }

        /** Returns the following state, staying at the last one once reached. */
        final State next() {
            // Example: UL_RUNNING gives JUST_COMPLETED, while ALREADY_COMPLETED gives itself,
            // because the index is capped at length minus one.
            return allStates[Math.min(this.ordinal() + 1, allStates.length - 1)];
        }
    }

}
