/*
 * Turns the location store's state into a scheduling event: toContentValues hands back the given
 * values unchanged, and getEvent, re-evaluated on every call, returns HAS_RECENT_LOCATION when
 * LocationDataStore's current location is under ten minutes old and LACKS_RECENT_LOCATION
 * otherwise.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;

public class HasRecentLocationMeasurementResult implements Saveable {

    @Override
    public final ContentValues toContentValues(ContentValues contentValues) {
        return contentValues;
    }

    @Override
    @NonNull
    public final ScheduleManager.Event getEvent() {
        if (LocationDataStore.isRecentLocation(LocationDataStore.getInstance().getLocation())) {
            return ScheduleManager.Event.HAS_RECENT_LOCATION;
        } else {
            return ScheduleManager.Event.LACKS_RECENT_LOCATION;
        }
    }
}
