package com.raltatia.datacollection.schedules.monitors;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Once the {@link CheckHasLocationMonitor} has determined that the phone lacks a recent
 * location, it calls notifyLacksLocation on this class to fire the {@link
 * ScheduleManager.Event#LACKS_RECENT_LOCATION}.
 */
public class LacksLocationMonitor implements EventMonitor {

    static AtomicBoolean active = new AtomicBoolean(false);

    private LacksLocationMonitor() {
    }

    public static LacksLocationMonitor getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Unlike HasLocationMonitor, this fires on every negative check while active, not just once.
     */
    public static void notifyLacksLocation() {
        if (active.get()) {
            RoutineService.onEvent(ScheduleManager.Event.LACKS_RECENT_LOCATION);
        }
    }

    @Override
    public final void startMonitoring() {
        // The compare-and-set makes repeated starts or stops no-ops. It also means the shared
        // checker flag is touched only on a real state change.
        if (active.compareAndSet(false, true)) {
            CheckHasLocationMonitor.enabled = true;
        }
    }

    @Override
    public final void stopMonitoring() {
        if (active.compareAndSet(true, false)) {
            // The shared checker stays on while the has-location monitor is enabled.
            CheckHasLocationMonitor.enabled = HasLocationMonitor.enabled;
        }
    }

    private static final class SingletonHolder {
        private static final LacksLocationMonitor instance = new LacksLocationMonitor();
    }
}
