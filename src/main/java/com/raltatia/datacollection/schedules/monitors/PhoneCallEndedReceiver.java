/*
 * Turns each call-ended intent into a CALL_ENDED event for the routine service. Before raising the
 * event it copies the disconnect cause and message from the intent into the shared
 * CallParametersMeasurementResult. Starting and stopping do not register this object; they start
 * and stop the PhoneStateReceiver singleton, which the call-started receiver also uses.
 */
package com.raltatia.datacollection.schedules.monitors;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.base.CallParametersMeasurementResult;
import com.raltatia.datacollection.routines.RoutineService;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.schedules.HasManifestReceiver;
import com.raltatia.datacollection.schedules.ScheduleManager;

/**
 * Notifies the {@link RoutineService} when call-ending events happen on the system
 */
public class PhoneCallEndedReceiver extends SdkBroadcastReceiver
        implements EventMonitor, HasManifestReceiver {

    private PhoneCallEndedReceiver() {
    }

    public static PhoneCallEndedReceiver getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected final void startReceiving() {
        PhoneStateReceiver.getInstance().startMonitoring();
    }

    @Override
    protected final void handleIntent(@Nullable Intent intent) {
        String disconnectCause = null;
        String disconnectMessage = null;
        // The telecom disconnect extras are read only on API 21 and above and only when an intent
        // is present; in every other case both values stay null.
        if (Build.VERSION.SDK_INT >= 21 && null != intent) {
            disconnectCause = intent.getStringExtra("android.telecom.extra.CALL_DISCONNECT_CAUSE");
            disconnectMessage = intent.getStringExtra("android.telecom.extra.CALL_DISCONNECT_MESSAGE");
        }

        // Both fields are overwritten on every call, so a null clears whatever the previous call
        // stored. They are set before the event is raised, so later reads for CALL_ENDED get this
        // call's values.
        CallParametersMeasurementResult result = CallParametersMeasurementResult.getInstance();
        result.ceCode = disconnectCause;
        result.ceMsg = disconnectMessage;
        RoutineService.onEvent(ScheduleManager.Event.CALL_ENDED);
    }

    @Override
    protected final void stopReceiving() {
        PhoneStateReceiver.getInstance().stopMonitoring();
    }

    private static final class SingletonHolder {
        private static final PhoneCallEndedReceiver instance = new PhoneCallEndedReceiver();
    }
}
