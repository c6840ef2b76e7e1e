/*
 * Sets the shared WifiOnOffMeasurementResult to wifi-on and raises WIFI_ON whenever notifyWifiOn
 * is called. It is not a broadcast receiver. Starting and stopping it start and stop the
 * WifiChangeReceiver singleton, which the wifi-off and wifi-connected monitors also drive.
 */
package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurementResult;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * A null-ish receiver event which allows updating of the overall {@link WifiOnOffMeasurementResult}
 * result with the wifi-on flag being set as true
 */
public class WifiOnReceiver implements EventMonitor {

    private WifiOnReceiver() {
    }

    /**
     * The flag is set before the event is raised, so a read of the result while WIFI_ON is handled
     * sees wifi as on. The method is static and protected, so code in this package can call it
     * without the instance.
     */
    protected static void notifyWifiOn() {
        WifiOnOffMeasurementResult.getInstance().setWifiOn(true);
        RoutineService.onEvent(ScheduleManager.Event.WIFI_ON);
    }

    public static WifiOnReceiver getInstance() {
        return SingletonHolder.instance;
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
        private static final WifiOnReceiver instance = new WifiOnReceiver();
    }
}
