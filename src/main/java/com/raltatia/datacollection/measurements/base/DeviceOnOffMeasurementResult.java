/*
 * Carries no column values and only reports whether the device is booting or shutting down, as
 * read from a shared preference.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.PreferenceManager;

public class DeviceOnOffMeasurementResult implements Saveable {
  @Override
  public final ContentValues toContentValues(ContentValues contentValues) {
    // Nothing to put here.
    return contentValues;
  }

  @Override
  @NonNull
  public final ScheduleManager.Event getEvent() {
    // Read at call time; when the preference is unset or false, the event is DEVICE_BOOT.
    if (PreferenceManager.getPreferences().getBoolean("is_device_shutting_down", false)) {
      return ScheduleManager.Event.DEVICE_SHUTDOWN;
    } else {
      return ScheduleManager.Event.DEVICE_BOOT;
    }
  }
}
