/*
 * Raises CALL_STARTED on the routine service for each intent it handles and ignores the intent's
 * contents.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;

import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Notifies the {@link RoutineService} when call-start events happen on the system
 */
public class PhoneCallStartedReceiver extends SdkBroadcastReceiver
        implements EventMonitor, HasManifestReceiver {

    private PhoneCallStartedReceiver() {
    }

    public static PhoneCallStartedReceiver getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * This object is not registered here; the PhoneStateReceiver singleton shared with the
     * call-ended receiver is started instead, and stopReceiving stops that same shared receiver.
     */
    @Override
    protected final void startReceiving() {
        PhoneStateReceiver.getInstance().startMonitoring();
    }

    @Override
    protected final void handleIntent(Intent intent) {
        // No extras are read, so unlike the call-ended path this one records no call parameters.
        RoutineService.onEvent(ScheduleManager.Event.CALL_STARTED);
    }

    @Override
    protected final void stopReceiving() {
        PhoneStateReceiver.getInstance().stopMonitoring();
    }

    private static final class SingletonHolder {
        private static final PhoneCallStartedReceiver instance = new PhoneCallStartedReceiver();
    }
}
