/*
 * Sets the shared WifiOnOffMeasurementResult to wifi-off and raises WIFI_OFF whenever
 * notifyWifiOff is called. It is not a broadcast receiver. Starting and stopping it start and stop
 * the WifiChangeReceiver singleton, which the wifi-on and wifi-connected monitors also drive.
 */
package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurementResult;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * A null-ish receiver event which allows updating of the overall {@link WifiOnOffMeasurementResult}
 * result with the wifi-on flag being set as false
 */
public class WifiOffReceiver implements EventMonitor, HasManifestReceiver {

    private WifiOffReceiver() {
    }

    /**
     * The flag is cleared before the event is raised, so a read of the result while WIFI_OFF is
     * handled sees wifi as off. The method is static and protected, so code in this package can
     * call it without the instance.
     */
    protected static void notifyWifiOff() {
        WifiOnOffMeasurementResult.getInstance().setWifiOn(false);
        RoutineService.onEvent(ScheduleManager.Event.WIFI_OFF);
    }

    public static WifiOffReceiver getInstance() {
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
        private static final WifiOffReceiver instance = new WifiOffReceiver();
    }
}
