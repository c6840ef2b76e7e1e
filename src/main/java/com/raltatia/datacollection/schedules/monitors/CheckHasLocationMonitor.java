package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.base.HasRecentLocationMeasurement;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Checks whether the system has a recent location and notifies the matching location monitor
 */
public class CheckHasLocationMonitor implements EventMonitor {

    /**
     * Written directly by HasLocationMonitor and LacksLocationMonitor; on while either of them is
     * active.
     */
    static boolean enabled;

    private CheckHasLocationMonitor() {
    }

    /**
     * Runs only while some location monitor has switched the shared enabled flag on. Each call
     * performs a fresh measurement and notifies exactly one of the has or lacks monitors.
     */
    public static void checkLocation() {
        if (enabled) {
            HasRecentLocationMeasurement hasRecentLocationMeasurement = new HasRecentLocationMeasurement();
            hasRecentLocationMeasurement.perform(MeasurementInstruction.empty());
            if (hasRecentLocationMeasurement.getResult().getEvent() == ScheduleManager.Event.HAS_RECENT_LOCATION) {
                HasLocationMonitor.notifyHasLocation();
            } else {
                LacksLocationMonitor.notifyLacksLocation();
            }
        }
    }

    @Override
    public final void startMonitoring() {
        enabled = true;
    }

    @Override
    public final void stopMonitoring() {
        enabled = false;
    }
}
