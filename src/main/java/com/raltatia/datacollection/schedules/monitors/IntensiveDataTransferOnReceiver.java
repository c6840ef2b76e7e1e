/*
 * Raises INTENSIVE_DATA_TRANSFER_ON on the routine service whenever notifyDataTransferOn is
 * called. It does no detecting of its own: starting or stopping it starts or stops the shared
 * IntensiveDataTransferReceiver singleton, which the off-receiver also starts and stops.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Notifies the {@link RoutineService} when intensive data *begins*
 */
public class IntensiveDataTransferOnReceiver implements EventMonitor {

    private IntensiveDataTransferOnReceiver() {
    }

    @NonNull
    public static IntensiveDataTransferOnReceiver getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Static and protected, so code in this package can raise the event without holding a
     * reference to this singleton.
     */
    protected static void notifyDataTransferOn() {
        RoutineService.onEvent(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_ON);
    }

    @Override
    public final void startMonitoring() {
        IntensiveDataTransferReceiver.getInstance().startMonitoring();
    }

    @Override
    public final void stopMonitoring() {
        IntensiveDataTransferReceiver.getInstance().stopMonitoring();
    }

    private static final class SingletonHolder {
        private static final IntensiveDataTransferOnReceiver instance =
                new IntensiveDataTransferOnReceiver();
    }
}
