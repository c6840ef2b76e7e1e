/*
 * Raises WIFI_CONNECTED on the routine service for each intent it handles and ignores the intent's
 * contents. It registers nothing itself: starting and stopping it start and stop the
 * WifiChangeReceiver singleton, which the wifi-on and wifi-off monitors also drive.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Notifies the {@link RoutineService} when wifi-connected events happen on the system
 */
public class WifiConnectedReceiver extends SdkBroadcastReceiver
        implements EventMonitor, HasManifestReceiver {

    private WifiConnectedReceiver() {
    }

    public static WifiConnectedReceiver getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected final void startReceiving() {
        WifiChangeReceiver.getInstance().startMonitoring();
    }

    @Override
    protected final void handleIntent(Intent intent) {
        // The intent's extras are never checked, so every intent passed here counts as a
        // connection.
        RoutineService.onEvent(ScheduleManager.Event.WIFI_CONNECTED);
    }

    @Override
    protected final void stopReceiving() {
        WifiChangeReceiver.getInstance().stopMonitoring();
    }

    private static final class SingletonHolder {
        private static final WifiConnectedReceiver instance = new WifiConnectedReceiver();
    }
}
