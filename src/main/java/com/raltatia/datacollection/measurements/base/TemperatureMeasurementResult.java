/*
 * Maps a temperature sensor reading onto two database columns: the reading and its accuracy, both
 * held in fields of the SensorMeasurementResult base. getFields gives the base class the column
 * list, and getFieldValue supplies each value. The static getFieldNames overloads pass the same
 * enum to DbUtils to build column definitions and alter-table statements.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

@SuppressWarnings("MagicNumber")
public class TemperatureMeasurementResult extends SensorMeasurementResult {
  public static String getFieldNames(DbUtils.AddSuffixes addSuffixes) {
    DbField[] values = TemperatureDbField.values();
    return DbUtils.columnDefinitions(values, addSuffixes);
  }

  @NonNull
  public static List<String> getFieldNames(
      int newVersion, int oldVersion, String tableName,
      DbUtils.AddSuffixes addSuffixes) {
    DbField[] values = TemperatureDbField.values();
    return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, values,
        addSuffixes);
  }

  @NonNull
  @Override
  final DbField[] getFields() {
    return TemperatureDbField.values();
  }

  @Override
  final Object getFieldValue(DbField dbField) {
    // Casts to TemperatureDbField, so any other DbField type throws ClassCastException.
    switch ((TemperatureDbField) dbField) {
      case TEMPERATURE:
        return value;
      case TEMPERATURE_ACC:
        return accuracy;
    }
    return null;
  }

  public enum TemperatureDbField implements DbField {
    TEMPERATURE(Float.class), TEMPERATURE_ACC(Integer.class);
    final Class valueType;
    final int minVersion;

    TemperatureDbField(Class valueType) {
      this.valueType = valueType;
      // Both temperature columns share one version number, set here rather than per constant.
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
}
