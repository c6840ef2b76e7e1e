/*
 * Turns a run level and the current remote config into the set of scheduled measurement routines
 * held by RoutineService. updateRoutines first refreshes the config, caches it for the getters and
 * marks first use in preferences. It then either clears everything (run level 0) or, for run level
 * 2 on the primary collector, adds or removes each named routine according to the config's feature
 * flags before calling RoutineService.refresh(). Every path ends by storing whether data
 * collection counts as enabled. Removal uses the same name strings the builders set.
 */
package com.raltatia.datacollection.routines;

import android.content.Context;
import android.support.annotation.VisibleForTesting;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.Config;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.ConfigRepositoryImpl;
import com.raltatia.datacollection.configurations.NetworkConfigImpl;
import com.raltatia.datacollection.configurations.RemoteConfigDownloader;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.exceptions.ExceptionsProcessor;
import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.measurements.CoreMeasurement;
import com.raltatia.datacollection.measurements.CoreMeasurementSession;
import com.raltatia.datacollection.measurements.CoreSpeedMeasurement;
import com.raltatia.datacollection.measurements.CoreWifiScanMeasurement;
import com.raltatia.datacollection.measurements.base.EmptyMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.schedules.ScheduleByEvent;
import com.raltatia.datacollection.schedules.ScheduleBySession;
import com.raltatia.datacollection.schedules.ScheduleManager.Event;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.schedules.TimeBasedSchedule;
import com.raltatia.datacollection.sending.DailySendingConfig;
import com.raltatia.datacollection.utils.PreferenceManager;

public class CollectionRoutineProcessor {
    private static CollectionRoutineProcessor instance;
    /**
     * Lazily filled from ConfigManager by getConfig(), and overwritten after every config refresh
     * in updateRoutines.
     */
    private Config config;

    public static CollectionRoutineProcessor getInstance() {
        if (instance == null) {
            synchronized (CollectionRoutineProcessor.class) {
                instance = new CollectionRoutineProcessor();
            }
        }
        return instance;
    }

    private CollectionRoutineProcessor() {
    }

    private Config getConfig() {
        if (this.config == null) {
            this.config = ConfigManager.getInstance().config;
        }
        return this.config;
    }

    /**
     * Stops, resets and clears all routines, sets run speed to 0 and zeroes the stored config
     * download time. Any exception is swallowed, so the caller always goes on to save the enabled
     * flag.
     */
    @VisibleForTesting
    private static void resetState() {
        try {
            Installation.setRunSpeed(0);
            RoutineService.stopAll();
            RoutineService.resetAll();
            RoutineService.clearRoutines();
            PreferenceManager.setConfigDownloadTime(0L);
        } catch (Exception ignored) {
        }
    }

    @VisibleForTesting
    private boolean isCollectionEnabled() {
        return getConfig().isCoreEnabled();
    }

    /**
     * Core delay and period are ints here and are widened to long where the schedules take them.
     */
    private int getCoreDelay() {
        return getConfig().getCoreDelayStandard();
    }

    private int getCorePeriod() {
        return getConfig().getCorePeriodStandard();
    }

    public final void updateRoutines(Context context, int runLevel) {
        boolean enabled;
        // Built on the application context rather than the one passed in. The refresh runs before
        // any routine decision, and config is re-read right after it so the getters below use the
        // refreshed values, not an older cache.
        RemoteConfigDownloader remoteConfigDownloader = new RemoteConfigDownloader(context.getApplicationContext(), new ConfigRepositoryImpl(context.getApplicationContext(), Exceptions.forProcessor(new ExceptionsProcessor()), new NetworkConfigImpl()));
        remoteConfigDownloader.refreshConfig();
        this.config = ConfigManager.getInstance().config;
        // First use defaults to true when the key is absent. Both flags are written with commit(),
        // synchronously, and is_sdk_initialised is set before ndc_first_use is cleared.
        boolean firstUse = PreferenceManager.getPreferences().getBoolean("ndc_first_use", true);
        if (firstUse) {
            PreferenceManager.getPreferences().edit().putBoolean("is_sdk_initialised", true).commit();
            PreferenceManager.getPreferences().edit().putBoolean("ndc_first_use", false).commit();
        }
        // Run level 0 clears all state and records collection as off, and 2 rebuilds the routines.
        // Any other value changes no routine and records collection as on.
        switch (runLevel) {
            case 0:
                resetState();
                enabled = false;
                break;
            case 2:
                try {
                    Installation.setRunSpeed(2);
                    int coreDelay = getCoreDelay();
                    int corePeriod = getCorePeriod();
                    // Only the primary collector schedules routines. Any other installation gets
                    // resetState() but still records collection as enabled.
                    if (Installation.isPrimaryCollector(RaltaTiaNdcSdk.context)) {
                        // When core collection is on, six core routines are added; when it is off,
                        // the same six names are removed, so a config change in either direction
                        // takes effect on the next call.
                        if (isCollectionEnabled()) {
                            RoutineService.addRoutine(Routine.getBuilder().setName("screen_session").setMeasurementSchedule(new CoreMeasurementSession(), ScheduleBySession.getBuilder().setSession(Session.get(Event.SCREEN_ON)).build()).build());
                            RoutineService.addRoutine(Routine.getBuilder().setName("calls").setMeasurementSchedule(new CoreMeasurementSession(), ScheduleBySession.getBuilder().setSession(Session.get(Event.CALL_STARTED)).build()).build());
                            RoutineService.addRoutine(Routine.getBuilder().setName("power_session").setMeasurementSchedule(new CoreMeasurementSession(), ScheduleBySession.getBuilder().setSession(Session.get(Event.POWER_CONNECTED)).build()).build());
                            // Scheduled with the core measurement delay and period after
                            // SCREEN_ON. SCREEN_OFF interrupts it.
                            RoutineService.addRoutine(Routine.getBuilder().setName("cells").setMeasurementSchedule(new CoreMeasurement(), new SchedulePeriodic(Event.SCREEN_ON, (long) coreDelay, (long) corePeriod)).addInterrupter(Session.get(Event.SCREEN_OFF)).build());
                            // Same delay and period as cells, but started by CALL_STARTED and
                            // interrupted by CALL_ENDED.
                            RoutineService.addRoutine(Routine.getBuilder().setName("in_call").setMeasurementSchedule(new CoreMeasurement(), new SchedulePeriodic(Event.CALL_STARTED, (long) coreDelay, (long) corePeriod)).addInterrupter(Session.get(Event.CALL_ENDED)).build());
                            // Event-driven rather than timed: a Wi-Fi scan runs on each
                            // SIGNIFICANT_LOCATION_AND_TIME_CHANGE and is interrupted by
                            // SCREEN_OFF.
                            RoutineService.addRoutine(Routine.getBuilder().setName("wifi").setMeasurementSchedule(new CoreWifiScanMeasurement(), ScheduleByEvent.getBuilder().addMeasurementEvent(Event.SIGNIFICANT_LOCATION_AND_TIME_CHANGE).build()).addInterrupter(Session.get(Event.SCREEN_OFF)).build());
                        } else {
                            RoutineService.remove("screen_session", "calls", "power_session", "cells", "in_call", "wifi");
                        }
                        if (getConfig().isSpeedCellEnabled()) {
                            // Periodic from DEVICE_BOOT with the configured cell speed delay and
                            // period. It is also triggered by screen on, call end, Wi-Fi
                            // disconnect, a recent location and the end of intensive data
                            // transfer.
                            TimeBasedSchedule persistentConditions = new SchedulePeriodic(Event.DEVICE_BOOT, getConfig().getSpeedCellDelay(), getConfig().getSpeedCellPeriod()).addTriggerEvent(Event.SCREEN_ON).addTriggerEvent(Event.CALL_ENDED).addTriggerEvent(Event.WIFI_DISCONNECTED).addTriggerEvent(Event.HAS_RECENT_LOCATION).addTriggerEvent(Event.INTENSIVE_DATA_TRANSFER_OFF);
                            // The location routine exists only while core collection is off. It
                            // uses core timing, is interrupted by SCREEN_OFF, and is built with
                            // doNotSave(), so its save flag is false.
                            if (!isCollectionEnabled()) {
                                RoutineService.addRoutine(Routine.getBuilder().setName("location").setMeasurementSchedule(new LocationMeasurement(), new SchedulePeriodic(Event.SCREEN_ON, (long) getCoreDelay(), (long) getCorePeriod())).addInterrupter(Session.get(Event.SCREEN_OFF)).doNotSave().build());
                            } else {
                                RoutineService.remove("location");
                            }
                            RoutineService.addRoutine(Routine.getBuilder().setName("speeds").setMeasurementSchedule(new CoreSpeedMeasurement(), persistentConditions).build());
                        } else {
                            // With cell speed tests off, both speeds and location are removed, so
                            // location stops even when core collection is disabled.
                            RoutineService.remove("speeds");
                            RoutineService.remove("location");
                        }
                        if (getConfig().isSpeedOneshotEnabled()) {
                            long oneShotDelay = getConfig().getSpeedOneshotDelayMs();
                            // A delay of 0 or less adds no one-shot routine and, unlike the
                            // disabled case, removes none either. The local enabled is reused here
                            // and overwritten before it is saved.
                            if (oneShotDelay > 0) {
                                enabled = true;
                            } else {
                                enabled = false;
                            }
                            if (enabled) {
                                RoutineService.addRoutine(Routine.getBuilder().setName("speeds_oneshot").setMeasurementSchedule(new CoreSpeedMeasurement(), new ScheduleOneShot(Event.DEVICE_BOOT, oneShotDelay).addTriggerEvent(Event.SCREEN_ON).addTriggerEvent(Event.CALL_ENDED).addTriggerEvent(Event.WIFI_DISCONNECTED).addTriggerEvent(Event.HAS_RECENT_LOCATION).addTriggerEvent(Event.INTENSIVE_DATA_TRANSFER_OFF)).build());
                            }
                        } else {
                            RoutineService.remove("speeds_oneshot");
                        }
                        if (getConfig().isSpeedWifiEnabled()) {
                            // Wi-Fi speed tests use their own delay and period and trigger on
                            // WIFI_CONNECTED instead of the disconnect and call events.
                            RoutineService.addRoutine(Routine.getBuilder().setName("speeds_wifi").setMeasurementSchedule(new CoreSpeedMeasurement(), new SchedulePeriodic(Event.DEVICE_BOOT, getConfig().getSpeedWifiDelay(), getConfig().getSpeedWifiPeriod()).addTriggerEvent(Event.SCREEN_ON).addTriggerEvent(Event.WIFI_CONNECTED).addTriggerEvent(Event.INTENSIVE_DATA_TRANSFER_OFF)).build());
                        } else {
                            RoutineService.remove("speeds_wifi");
                        }
                        // Always added on this path. It first runs after
                        // DailySendingConfig.millisUntilSend(now) ms, then every 86400000 ms,
                        // which is 24 × 60 × 60 × 1000, one day.
                        RoutineService.addRoutine(Routine.getBuilder().setName("daily").setMeasurementSchedule(new EmptyMeasurement(), new SchedulePeriodic(Event.DEVICE_BOOT, DailySendingConfig.millisUntilSend(System.currentTimeMillis()), 86400000L)).build());
                        // Runs only after all the add and remove calls; an exception earlier in
                        // this path skips it.
                        RoutineService.refresh();
                        enabled = true;
                        break;
                    } else {
                        resetState();
                        enabled = true;
                        break;
                    }
                } catch (Exception ignored) {
                    // Any exception while building routines is swallowed and collection is still
                    // recorded as enabled. Routines added before the failure are not removed here.
                    enabled = true;
                    break;
                }
            // Reached by run level 1 or any unknown value; case 2 never falls through, because
            // each of its paths breaks.
            default:
                enabled = true;
                break;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // unlike the commit() calls above.
        PreferenceManager.getPreferences().edit().putBoolean("pref_data_collection_enabled", enabled).apply();
    }
}
