package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Notifies the {@link RoutineService} when wifi disconnects; detection is the shared
 * WifiChangeReceiver's.
 */
public class WifiDisconnectedReceiver implements EventMonitor {

    private WifiDisconnectedReceiver() {
    }

    public static WifiDisconnectedReceiver getInstance() {
        return SingletonHolder.instance;
    }

    static void notifyWifiDisconnected() {
        RoutineService.onEvent(ScheduleManager.Event.WIFI_DISCONNECTED);
    }

    @Override
    public final void startMonitoring() {
        WifiChangeReceiver.getInstance().startMonitoring();
    }

    @Override
    public final void stopMonitoring() {
        WifiChangeReceiver.getInstance().stopMonitoring();
    }

    private static final class SingletonHolder {
        private static final WifiDisconnectedReceiver instance = new WifiDisconnectedReceiver();
    }
}
