/*
 * Raises INTENSIVE_DATA_TRANSFER_OFF on the routine service whenever notifyDataTransferOff is
 * called. It does no detecting of its own: starting or stopping it starts or stops the shared
 * IntensiveDataTransferReceiver singleton, which the on-receiver also starts and stops.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Notifies the {@link RoutineService} when intensive data *ends*
 */
public class IntensiveDataTransferOffReceiver implements EventMonitor {

    private IntensiveDataTransferOffReceiver() {
    }

    /**
     * Static and protected, so code in this package can raise the event without holding a
     * reference to this singleton.
     */
    protected static void notifyDataTransferOff() {
        RoutineService.onEvent(ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF);
    }

    @NonNull
    public static IntensiveDataTransferOffReceiver getInstance() {
        return SingletonHolder.instance;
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
        private static final IntensiveDataTransferOffReceiver instance =
                new IntensiveDataTransferOffReceiver();
    }
}
