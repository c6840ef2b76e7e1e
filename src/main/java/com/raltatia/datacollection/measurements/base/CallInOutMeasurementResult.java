/*
 * Carries the in-call state of one reading and maps it to a schedule event: null gives EMPTY, true
 * gives CALL_STARTED and false gives CALL_ENDED. toContentValues passes its values back unchanged,
 * so this result affects scheduling only.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;

public class CallInOutMeasurementResult implements Saveable {
    Boolean inCall;

    @Override
    public final ContentValues toContentValues(@NonNull ContentValues values) {
        return values;
    }

    @Override
    @NonNull
    public final ScheduleManager.Event getEvent() {
        if (inCall == null) {
            return ScheduleManager.Event.EMPTY;
        } else if (inCall) {
            return ScheduleManager.Event.CALL_STARTED;
        } else {
            return ScheduleManager.Event.CALL_ENDED;
        }
    }
}
