/*
 * Carries an event but no stored data: toContentValues and toSessionContentValues both return null
 * whatever they are given, and getEvent reads IntensiveDataTransferReceiver.isTransferOngoing() on
 * each call, giving INTENSIVE_DATA_TRANSFER_ON or INTENSIVE_DATA_TRANSFER_OFF.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferReceiver;

/**
 * Result that reports whether an intensive data transfer is ongoing
 */
public class IntensiveDataTransferMeasurementResult implements Saveable, SessionSaveable {

    @Override
    @Nullable
    public final ContentValues toContentValues(ContentValues contentValues) {
        // Unlike HasRecentLocationMeasurementResult, which returns the passed values unchanged,
        // this returns null, so callers of either content-value method must handle a null return.
        return null;
    }

    @Override
    @Nullable
    public final ContentValues toSessionContentValues(ContentValues previousSessionContentValues, MeasurementManager.SessionPoint sessionPoint) {
        return null;
    }

    @Override
    @NonNull
    public final ScheduleManager.Event getEvent() {
        IntensiveDataTransferReceiver.getInstance();
        // Because the flag is read at call time, two getEvent calls on the same result can return
        // different events if the transfer state changes between them.
        if (IntensiveDataTransferReceiver.isTransferOngoing()) {
            return ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_ON;
        } else {
            return ScheduleManager.Event.INTENSIVE_DATA_TRANSFER_OFF;
        }
    }

}
