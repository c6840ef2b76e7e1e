/*
 * Registers at runtime for the device-shutdown broadcast. On delivery it records in preferences
 * that the device is shutting down and then raises DEVICE_SHUTDOWN.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.content.IntentFilter;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.PreferenceManager;

/**
 * Notifies the {@link RoutineService} when shutdown events happen
 */
public class ShutdownReceiver extends SdkBroadcastReceiver implements EventMonitor {

    private ShutdownReceiver() {
    }

    public static ShutdownReceiver getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected final void startReceiving() {
        IntentFilter shutdownFilter = new IntentFilter();
        shutdownFilter.addAction(Intent.ACTION_SHUTDOWN);
        // Uses RaltaTiaNdcSdk.context, which must already be set when startMonitoring runs. The
        // holder instance registered here is the same object that stopReceiving unregisters as
        // this.
        RaltaTiaNdcSdk.context.registerReceiver(SingletonHolder.instance, shutdownFilter);

    }

    @Override
    protected final void handleIntent(Intent intent) {
        // The preference is written only when the shared context is present. When it is written,
        // this always happens before the event is raised.
        if (null != RaltaTiaNdcSdk.context) {
            PreferenceManager.setDeviceShuttingDown(true);
        }
        RoutineService.onEvent(ScheduleManager.Event.DEVICE_SHUTDOWN);
    }

    @Override
    protected final void stopReceiving() {
        RaltaTiaNdcSdk.context.unregisterReceiver(this);
    }

    private static final class SingletonHolder {
        private static final ShutdownReceiver instance = new ShutdownReceiver();
    }
}
