/*
 * Turns the inherited plugged value into a schedule event: 0 gives POWER_DISCONNECTED, and any
 * other value, such as 2, gives POWER_CONNECTED.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.schedules.ScheduleManager;

public class PowerConnectedMeasurementResult extends BatteryMeasurementResult {
    @NonNull
    @Override
    public final ScheduleManager.Event getEvent() {
        if (plugged != 0) {
            return ScheduleManager.Event.POWER_CONNECTED;
        } else {
            return ScheduleManager.Event.POWER_DISCONNECTED;
        }
    }
}
