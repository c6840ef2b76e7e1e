/*
 * Maps each kind of measurement to the class that performs it and hands instructions on to those
 * classes. start drops instructions that have no measurement and passes the rest to
 * RunMeasurementManager, while performSession casts the instruction's measurement to a
 * SessionMeasurement and runs it. Each MeasurementClass constant acts as a proxy: on first use it
 * creates one instance of its class by reflection and keeps it in the constant. Every caller of
 * that constant then shares that instance and its result state. EMPTY and DAILY have no class and
 * never create an instance.
 */
package com.raltatia.datacollection.measurements;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.base.AppDataUsageMeasurement;
import com.raltatia.datacollection.measurements.base.BatteryMeasurement;
import com.raltatia.datacollection.measurements.base.CallInOutMeasurement;
import com.raltatia.datacollection.measurements.base.CallParametersMeasurement;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurement;
import com.raltatia.datacollection.measurements.base.CellScanMeasurement;
import com.raltatia.datacollection.measurements.base.CurrentWifiMeasurement;
import com.raltatia.datacollection.measurements.base.DataUsageMeasurement;
import com.raltatia.datacollection.measurements.base.DeviceOnOffMeasurement;
import com.raltatia.datacollection.measurements.base.HasRecentLocationMeasurement;
import com.raltatia.datacollection.measurements.base.HumidityMeasurement;
import com.raltatia.datacollection.measurements.base.IntensiveDataTransferMeasurement;
import com.raltatia.datacollection.measurements.base.LightMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.PermissionMeasurement;
import com.raltatia.datacollection.measurements.base.PowerConnectedMeasurement;
import com.raltatia.datacollection.measurements.base.PressureMeasurement;
import com.raltatia.datacollection.measurements.base.ProximityMeasurement;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurement;
import com.raltatia.datacollection.measurements.base.ScreenMeasurement;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurement;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurement;
import com.raltatia.datacollection.measurements.base.SignificantMotionMeasurementStrategy;
import com.raltatia.datacollection.measurements.base.StepOccurredMeasurementStrat;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurement;
import com.raltatia.datacollection.measurements.base.TimeMeasurement;
import com.raltatia.datacollection.measurements.base.WifiConnectedMeasurement;
import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurement;
import com.raltatia.datacollection.measurements.base.WifiScanMeasurement;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurement;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionMeasurement;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.threading.RunMeasurementManager;
import com.raltatia.datacollection.threading.RunMeasurementRunnable;

/**
 * Holds the session markers, the entry points that dispatch instructions and the catalogue of
 * measurement kinds.
 */
public class MeasurementManager {
    /**
     Start and end points of a session.
     */
    public enum SessionPoint {
        /**
         * Each point carries a short string in value; START and END differ only in that string.
         */
        START("_a"),
        END("_b");
        public final String value;

        SessionPoint(String value) {
            this.value = value;
        }
    }

    /**
     Hands the instruction to the measurement manager to be run, if it has a measurement
     */
    public static void start(@Nullable MeasurementInstruction instruction) {
        // A null instruction and an instruction without a measurement are both ignored without
        // error, so callers need not check first.
        if (instruction == null || instruction.measurement == null) {
            return;
        }

        // The instruction is wrapped in a RunMeasurementRunnable and handed to the shared
        // RunMeasurementManager instance instead of being performed inside this method.
        RunMeasurementManager.getInstance().execute(new RunMeasurementRunnable(instruction));
    }

    /**
     * Performs the instruction's measurement as a session
     */
    public static void performSession(@NonNull MeasurementInstruction instruction) {
        ((SessionMeasurement) instruction.measurement).performSession(instruction);
    }

    /**
     * Because each constant implements Measurement, SessionMeasurement, SingleMeasurement and
     * FinishListenable, a constant can be passed wherever a measurement is expected. Each call is
     * forwarded to the instance created from measurementClass.
     */
    @Expose
    public enum MeasurementClass implements Measurement, SessionMeasurement, SingleMeasurement, FinishListenable {
        /**
         * EMPTY and DAILY carry a null class, and ensureLoaded returns early for both of them
         * before it would need one.
         */
        @Expose EMPTY                                 (null),
        CORE                                          (CoreMeasurement.class),
        CORE_SESSION                                  (CoreMeasurementSession.class),
        CORE_X_REPORT                                 (CoreReportMeasurement.class),
        CORE_X_WIFISCAN                               (CoreWifiScanMeasurement.class),
        CORE_X_SPEED                                  (CoreSpeedMeasurement.class),
        CORE_X_NETFLIX_MEDIA_PLAYER_VIDEOTEST         (CoreNetflixMediaPlayerVideoMeasurement.class),
        CORE_X_YOUTUBE_MEDIA_PLAYER_VIDEOTEST         (CoreYoutubeMediaPlayerVideoMeasurement.class),
        CORE_X_FACEBOOK_MEDIA_PLAYER_VIDEOTEST        (CoreFacebookMediaPlayerVideoMeasurement.class),
        CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST      (CoreRaltaTiaMediaPlayerVideoMeasurement.class),
        CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST          (CoreYoutubeExoplayerVideoMeasurement.class),
        CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST       (CoreRaltaTiaExoplayerVideoMeasurement.class),

        CALL_IN_OUT                                   (CallInOutMeasurement.class),
        DAILY                                         (null),

        TIME                                          (TimeMeasurement.class),
        DATA_USAGE                                    (DataUsageMeasurement.class),
        APP_DATA_USAGE                                (AppDataUsageMeasurement.class),
        SIGNAL_STRENGTH                               (SignalStrengthMeasurement.class),

        CURRENT_CELL_LOC                              (CellInfoMeasurement.class),
        CURRENT_WIFI                                  (CurrentWifiMeasurement.class),

        PRESSURE                                      (PressureMeasurement.class),
        LIGHT                                         (LightMeasurement.class),
        SIGNIFICANT_MOTION                            (SignificantMotionMeasurementStrategy.class),
        STEP_OCCURRED                                 (StepOccurredMeasurementStrat.class),
        SCREEN_ON_OFF                                 (ScreenMeasurement.class),

        LOCATION                                      (LocationMeasurement.class),

        UI                                            (UiMeasurement.class),
        WIFI_ON_OFF                                   (WifiOnOffMeasurement.class),
        WIFI_CONNECTED                                (WifiConnectedMeasurement.class),
        WIFI_SCAN                                     (WifiScanMeasurement.class),
        SERVICE_STATE                                 (ServiceStateMeasurement.class),
        CALL_PARAMETERS                               (CallParametersMeasurement.class),
        HUMIDITY                                      (HumidityMeasurement.class),
        PERMISSION_MEASUREMENT                        (PermissionMeasurement.class),
        TEMPERATURE                                   (TemperatureMeasurement.class),
        BATTERY                                       (BatteryMeasurement.class),
        CHECK_INTENSIVE_DATA_TRANSFER                 (IntensiveDataTransferMeasurement.class),
        @Expose SPEED                                 (SpeedMeasurement.class),
        DEVICE_ON_OFF                                 (DeviceOnOffMeasurement.class),
        CHECK_HAS_RECENT_LOCATION                     (HasRecentLocationMeasurement.class),
        /**
         * This maps to the same class as BATTERY, but each constant creates and caches its own
         * separate instance.
         */
        CHECK_BATTERY_LEVEL                           (BatteryMeasurement.class),
        POWER_ON_OFF                                  (PowerConnectedMeasurement.class),
        CELL_SCAN                                     (CellScanMeasurement.class),
        PUBLIC_IP                                     (PublicIpMeasurement.class),
        PROXIMITY                                     (ProximityMeasurement.class)
        ;

        /**
         * Set only by ensureLoaded and kept for the life of the process, since enum constants are
         * singletons. It stays null for EMPTY and DAILY.
         */
        Measurement measurement;
        /**
         * The same object as measurement, cast once at load time so the listener methods need no
         * cast.
         */
        FinishListenable finishListenable;
        public final Class<? extends Measurement> measurementClass;

        MeasurementClass(Class<? extends Measurement> measurementClass) {
            this.measurementClass = measurementClass;
        }

        /**
         * Lazily creates the instance on the first call and reuses it afterwards. newInstance
         * needs an accessible no-argument constructor, and the failures it reports become
         * IllegalStateException. The cast to FinishListenable fails with ClassCastException if the
         * class does not implement it. The method only returns true or throws, so callers ignore
         * its value.
         */
        private boolean ensureLoaded() {
            if (this == EMPTY || this == DAILY) {
                return true;
            }

            try {
                if (measurement == null) {
                    measurement = measurementClass.newInstance();
                    finishListenable = (FinishListenable)measurement;
                }
            }
            catch (InstantiationException e) {
                throw new IllegalStateException("Could not retrieve measurement");
            }
            catch (IllegalAccessException e) {
                throw new IllegalStateException("Have you made the constructor for this measurement private?");
            }

            return true;
        }

        @Override
        public final void performSession(MeasurementInstruction instruction) {
            // Loading first ensures the cast below works on a created instance; it fails if the
            // class is not a SessionMeasurement.
            ensureLoaded();
            ((SessionMeasurement)this.measurement).performSession(instruction);
        }

        @Override
        public final void addFinishListener(OnFinishListener onFinishListener) {
            // finishListenable is assigned only in ensureLoaded, so this relies on an earlier call
            // to perform, performSession, getDuration or getMeasurement having loaded the
            // instance.
            finishListenable.addFinishListener(onFinishListener);
        }

        @Override
        public final void removeFinishListener(OnFinishListener onFinishListener) {
            finishListenable.removeFinishListener(onFinishListener);
        }

        @Override
        @Nullable
        public final Saveable getResult() {
            // This does not call ensureLoaded. If nothing has loaded the instance, measurement is
            // null, both instanceof checks are false, and the exception below is thrown. The
            // session check comes first, so a class that is both kinds takes the session result.
            if (measurement instanceof SessionMeasurement) {
                return ((SessionMeasurement) measurement).getResult();
            }
            else if (measurement instanceof SingleMeasurement) {
                return ((SingleMeasurement)measurement).getResult();
            }

            throw new IllegalStateException("We've tried to receive a single result for something that does not have one (perhaps it is a ScanMeasurement)");
        }
        
        
        @Override
        public final int getDuration() {
            // Loading here lets getDuration be asked before anything has been performed.
            ensureLoaded();
            return measurement.getDuration();
        }
        
        @Override
        @NonNull
        public final MeasurementClass getMeasurementClass() {
            // The constant is its own measurement class, so no lookup is needed.
            return this;
        }

        @Expose
        public final Measurement getMeasurement() {
            ensureLoaded();
            return measurement;
        }

        @Override
        public final void perform(MeasurementInstruction instruction) {
            // EMPTY is a no-op placeholder and returns before loading, since it has no class to
            // create.
            if (this == EMPTY) {
                return;
            }

            ensureLoaded();
            // Runs on the cached instance, so repeated performs on the same constant reuse one
            // object.
            this.measurement.perform(instruction);
        }
    }
}
