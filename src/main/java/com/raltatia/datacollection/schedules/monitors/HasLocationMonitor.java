package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Once the {@link CheckHasLocationMonitor} has determined that the phone has a recent
 * location, it calls notifyHasLocation on this class to fire the {@link
 * ScheduleManager.Event#HAS_RECENT_LOCATION}.
 */
public class HasLocationMonitor implements EventMonitor {

    private static boolean fired;
    static boolean enabled;

    private HasLocationMonitor() {
    }

    /**
     * Fires at most once per start and stop cycle. The fired flag is reset only in stopMonitoring,
     * so repeated positive checks stay silent until then.
     */
    public static void notifyHasLocation() {
        if (!fired && enabled) {
            fired = true;
            RoutineService.onEvent(ScheduleManager.Event.HAS_RECENT_LOCATION);
        }
    }

    public static HasLocationMonitor getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public final void startMonitoring() {
        enabled = true;
        // Turning this monitor on also turns on the shared checker. Without this, checkLocation
        // would never run and nothing would fire.
        CheckHasLocationMonitor.enabled = enabled;
    }

    @Override
    public final void stopMonitoring() {
        enabled = false;
        // Clearing fired here lets the next monitoring period report HAS_RECENT_LOCATION again.
        fired = false;
        // The shared checker stays on while the lacks-location monitor is active.
        CheckHasLocationMonitor.enabled = LacksLocationMonitor.active.get();
    }

    private static final class SingletonHolder {
        private static final HasLocationMonitor instance = new HasLocationMonitor();
    }
}
