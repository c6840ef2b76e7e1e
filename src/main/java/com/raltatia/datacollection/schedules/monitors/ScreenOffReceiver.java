/*
 * Registers itself at runtime for the screen-off broadcast. On each delivery it first marks the
 * shared ScreenMeasurementResult as screen-off and then raises SCREEN_OFF, so anything that reads
 * the result while handling the event sees the screen as off.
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
 * Notifies the {@link RoutineService} when screen-off events happen on the system Also updates the
 * result of {@link com.raltatia.datacollection.measurements.base.ScreenMeasurementResult}
 */
public class ScreenOffReceiver extends SdkBroadcastReceiver implements EventMonitor {

    private ScreenOffReceiver() {
    }

    public static ScreenOffReceiver getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected final void startReceiving() {
        IntentFilter screenOffFilter = new IntentFilter();
        screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Registration goes through RaltaTiaNdcSdk.context, so that context must be set before
        // startMonitoring runs. The holder instance registered here is the same object that
        // stopReceiving unregisters as this.
        RaltaTiaNdcSdk.context.registerReceiver(SingletonHolder.instance, screenOffFilter);
    }

    @Override
    protected final void handleIntent(Intent intent) {
        ScreenMeasurementResult.getInstance().setScreenOn(false);
        RoutineService.onEvent(ScheduleManager.Event.SCREEN_OFF);
    }

    @Override
    protected final void stopReceiving() {
        // Reached only through the base class's started flag, that is, only after startMonitoring
        // has run startReceiving.
        RaltaTiaNdcSdk.context.unregisterReceiver(this);
    }

    private static final class SingletonHolder {
        private static final ScreenOffReceiver instance = new ScreenOffReceiver();
    }
}
