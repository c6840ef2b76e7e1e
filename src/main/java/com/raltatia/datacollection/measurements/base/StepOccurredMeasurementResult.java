/*
 * Records whether a step was detected and how long detection ran, in a single shared instance.
 * getFieldValue maps each enum entry to one of the two fields, and both write paths reuse it.
 * toContentValues writes plain columns, while toSessionContentValues appends the session point's
 * value to each column name. Both fields keep their defaults, false and 0, until markTriggered
 * sets them.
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

import java.util.List;

public class StepOccurredMeasurementResult implements MeasurementDuration, Saveable, SessionSaveable {
  /**
   * Created on the first getInstance call and reused after that.
   */
  private static StepOccurredMeasurementResult instance = null;
  private boolean stepOccurred;
  private long stepDetectDuration;

  /**
   * A DbField from any other enum fails at the cast; the final return only satisfies the compiler.
   */
  private Object getFieldValue(DbField dbField) {
    switch ((SaveableField) dbField) {
      case STEP_OCC:
        return this.stepOccurred;

      case STEP_DETECT_DUR:
        return this.stepDetectDuration;
    }

    return null;
  }

  public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
    // Unlike the scan results, this class defines only its own two columns, with no general fields
    // in front.
    return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
  }

  @NonNull
  public static List<String> getColumnNamesForRange(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixes) {
    return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixes);
  }

  public static StepOccurredMeasurementResult getInstance() {
    if (instance == null) instance = new StepOccurredMeasurementResult();

    return instance;
  }

  @NonNull
  @Override
  public final ContentValues toContentValues(@NonNull ContentValues contentValues) {
    DbField[] fields = SaveableField.values();

    for (DbField field : fields) {
      Object fieldValue = getFieldValue(field);
      DbUtils.putValue(contentValues, field.getName(), fieldValue);
    }

    return contentValues;
  }

  @NonNull
  @Override
  public final ContentValues toSessionContentValues(@NonNull final ContentValues contentValues, @NonNull final MeasurementManager.SessionPoint sessionPoint) {
    DbField[] fields = SaveableField.values();

    for (DbField field : fields) {
      Object fieldValue = getFieldValue(field);
      // The column name is the field name followed by sessionPoint.value, so one row can hold the
      // step values for several session points side by side.
      DbUtils.putValue(contentValues, field.getName() + sessionPoint.value, fieldValue);
    }

    return contentValues;
  }

  @NonNull
  @Override
  public final ScheduleManager.Event getEvent() {
    return ScheduleManager.Event.EMPTY;
  }

  @Override
  public final void markTriggered() {
    // Matches StepOccurredMeasurement.getDuration, so a triggered result reports the length of the
    // detection window.
    this.stepDetectDuration = 2000;
    this.stepOccurred = true;
  }

  /**
   * Both entries use version 3000000, and each constant's name() is its column name.
   */
  public enum SaveableField implements DbField {
    STEP_OCC(Boolean.class),
    STEP_DETECT_DUR(Long.class);

    final Class fieldClass;

    final int version;

    SaveableField(Class fieldClass) {
      this.fieldClass = fieldClass;
      this.version = 3000000;
    }

    @Override
    public final String getName() {
      return this.name();
    }

    @Override
    public final Class getType() {
      return this.fieldClass;
    }

    @Override
    public final int getVersion() {
      return this.version;
    }
  }
}
