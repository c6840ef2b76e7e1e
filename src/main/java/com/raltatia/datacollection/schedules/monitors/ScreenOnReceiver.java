/*
 * Registers at runtime for the screen-on broadcast. On each delivery it first marks
 * ScreenMeasurementResult as screen-on and then raises SCREEN_ON.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.content.IntentFilter;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.ScreenMeasurementResult;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Notifies the {@link RoutineService} when screen-on events happen on the system
 */
public class ScreenOnReceiver extends SdkBroadcastReceiver implements EventMonitor {

    /**
     * Built on the first getInstance call rather than in a holder class. stopReceiving unregisters
     * this field, so it has to be the same object that startReceiving registered.
     */
    private static ScreenOnReceiver instance;

    private ScreenOnReceiver() {
    }

    public static ScreenOnReceiver getInstance() {
        if (instance == null) {
            instance = new ScreenOnReceiver();
        }
        return instance;
    }

    @Override
    protected final void startReceiving() {
        IntentFilter screenOnFilter = new IntentFilter();
        screenOnFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registers the getInstance object rather than this. The two are the same object because
        // the private constructor leaves getInstance as the only way to create one.
        RaltaTiaNdcSdk.context.registerReceiver(getInstance(), screenOnFilter);
    }

    @Override
    protected final void handleIntent(Intent intent) {
        ScreenMeasurementResult.getInstance().setScreenOn(true);
        RoutineService.onEvent(ScheduleManager.Event.SCREEN_ON);
    }

    @Override
    protected final void stopReceiving() {
        RaltaTiaNdcSdk.context.unregisterReceiver(instance);
    }
}
