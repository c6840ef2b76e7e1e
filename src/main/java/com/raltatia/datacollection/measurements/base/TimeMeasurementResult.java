/*
 * Stores one timestamp and writes it into a TIME column, either under its plain name or with a
 * session-point suffix. The SaveableField enum drives everything: toContentValues and
 * toSessionContentValues loop over its constants and ask getFieldValue for each. The static
 * getFieldNames overloads hand the same enum to DbUtils to build column definitions and
 * alter-table statements. It always reports the EMPTY scheduling event.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.sql.Time;
import java.util.List;

public class TimeMeasurementResult implements Saveable, SessionSaveable {
  /**
   * Public and set directly by TimeMeasurement; it stays 0 if never set.
   */
  public long timestamp;

  private Object getFieldValue(DbField dbField) {
    // Only TIME has a value; any other field gives null.
    if (dbField == SaveableField.TIME) {
      return timestamp;
    }
    return null;
  }

  @NonNull
  @Override
  public final ScheduleManager.Event getEvent() {
    return ScheduleManager.Event.EMPTY;
  }

  @NonNull
  @Override
  public final ContentValues toContentValues(@NonNull ContentValues contentValues) {
    for (DbField dbField : SaveableField.values()) {
      DbUtils.putValue(contentValues, dbField.getName(), getFieldValue(dbField));
    }
    return contentValues;
  }

  @NonNull
  @Override
  public final ContentValues toSessionContentValues(@NonNull ContentValues contentValues,
      @NonNull MeasurementManager.SessionPoint sessionPoint) {
    // Example: for a given session point, the key is "TIME" followed by that point's value string.
    for (DbField dbField : SaveableField.values()) {
      DbUtils.putValue(
          contentValues,
          dbField.getName() + sessionPoint.value,
          getFieldValue(dbField));
    }
    return contentValues;
  }

  public enum SaveableField implements DbField {
    TIME(Time.class);
    final Class valueType;
    final int minVersion;

    SaveableField(Class valueType) {
      this.valueType = valueType;
      // The single constant's version number is fixed here rather than passed in.
      this.minVersion = 3000000;
    }

    @Override
    public final String getName() {
      return name();
    }

    @Override
    public final Class getType() {
      return valueType;
    }

    @Override
    public final int getVersion() {
      return minVersion;
    }
  }

  public static String getFieldNames(DbUtils.AddSuffixes addSuffixes) {
    return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
  }

  @NonNull
  public static List<String> getFieldNames(
      int newVersion, int oldVersion,
      String tableName, DbUtils.AddSuffixes addSuffixes) {
    return DbUtils.alterTableStatements(newVersion, oldVersion, tableName,
        SaveableField.values(), addSuffixes);
  }
}
