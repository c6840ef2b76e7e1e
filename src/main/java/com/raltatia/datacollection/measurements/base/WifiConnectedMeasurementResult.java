/*
 * Holds the active network type and whether it is Wi-Fi, saves the type in one column, and turns
 * the Wi-Fi flag into a scheduling event. setConnectionType sets both fields together. getEvent
 * reads only connected, while the saved columns read only connectionType. The static getFieldNames
 * overloads pass the enum to DbUtils to build column definitions and alter-table statements.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class WifiConnectedMeasurementResult implements Saveable, SessionSaveable {
  /**
   * -1 stands for no network type recorded.
   */
  public Integer connectionType = -1;
  /**
   * Three states: null until setConnectionType runs, then true or false.
   */
  public Boolean connected;

  @Nullable
  private Object getFieldValue(DbField dbField) {
    // The connection type is the only saved column; the Wi-Fi flag is not stored.
    if (dbField == SaveableField.NETWORK_CONNECTION_TYPE) {
      return connectionType;
    }
    return null;
  }

  @NonNull
  @Override
  public final ScheduleManager.Event getEvent() {
    // Example: TYPE_WIFI gives WIFI_CONNECTED, -1 or any other type gives WIFI_DISCONNECTED, and a
    // result never set gives EMPTY.
    if (connected == null) {
      return ScheduleManager.Event.EMPTY;
    } else if (connected) {
      return ScheduleManager.Event.WIFI_CONNECTED;
    }
    return ScheduleManager.Event.WIFI_DISCONNECTED;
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
    for (DbField dbField : SaveableField.values()) {
      // The column name gets sessionPoint.value appended, so several session points can share one
      // row.
      DbUtils.putValue(
          contentValues,
          dbField.getName() + sessionPoint.value,
          getFieldValue(dbField));
    }
    return contentValues;
  }

  public enum SaveableField implements DbField {
    NETWORK_CONNECTION_TYPE(Integer.class);
    final Class valueType;
    final int minVersion;

    SaveableField(Class valueType) {
      this.valueType = valueType;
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

  public final void setConnectionType(int connType) {
    connectionType = connType;
    // connectionType is unboxed here and compared with the Wi-Fi constant, so connected is never
    // null after this call.
    connected = connectionType == ConnectivityManager.TYPE_WIFI;
  }
}
