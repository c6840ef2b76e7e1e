/*
 * Turns one Wi-Fi ScanResult into a database row. toContentValues walks the SaveableField entries
 * in order, picks each value from the stored ScanResult through a switch, and writes it with
 * DbUtils.putValue. Fields that the running API level does not offer are written as null. The
 * static helpers derive column definitions and ALTER statements from the same enum, so the row and
 * the schema stay aligned.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.GeneralDbFields;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class SingleWifiScanMeasurementResult implements Saveable {
  private final long time;
  private final String name;
  /**
   * Read only when toContentValues runs, not at construction, and it must be non-null by then
   * because most cases dereference it.
   */
  private final ScanResult scanResult;

  public SingleWifiScanMeasurementResult(@NonNull final MeasurementInstruction instruction, final
ScanResult scanResult) {
    this.scanResult = scanResult;
    // TIME is the instruction's start time, not a timestamp taken from the ScanResult.
    long n = instruction.startTime;
    this.time = n;
    this.name = instruction.name;
  }

  public static String getColumnNames(DbUtils.AddSuffixes addSuffixes) {
    // The general columns come first, then this class's columns, joined by a comma.
    return DbUtils.columnDefinitions(GeneralDbFields.SaveableField.values(), addSuffixes)
        + ", "
        + DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
  }

  @NonNull
  public static List<String> getColumnNamesForRange(int newVersion, int oldVersion, String tableName, DbUtils.AddSuffixes addSuffixes) {
    // Passes only the Wi-Fi fields, not the general ones, to DbUtils.
    return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, SaveableField.values(), addSuffixes);
  }

  @NonNull
  @Override
  public final ContentValues toContentValues(@NonNull final ContentValues contentValues) {
    contentValues.put("name", this.name);

    DbField[] fields = SaveableField.values();

    for (DbField dbField : fields) {
      // Reset on every pass, so a field with no case, or one skipped by a version check, is stored
      // as null instead of inheriting the previous field's value.
      Object fieldValue = null;

      String fieldName = dbField.getName();

      switch ((SaveableField) dbField) {
        case TIME:
          fieldValue = this.time;
          break;

        case WFS_BSSID:
          fieldValue = this.scanResult.BSSID;
          break;

        case WFS_SSID:
          fieldValue = this.scanResult.SSID;
          break;

        case WFS_CAPABILITIES:
          fieldValue = this.scanResult.capabilities;
          break;

        case WFS_CENTER_FQ_0:
          // A check of "> LOLLIPOP_MR1" means API 23 (Marshmallow) or later, which is where
          // centerFreq0, centerFreq1, is80211mcResponder, isPasspointNetwork, operatorFriendlyName
          // and venueName exist on ScanResult.
          if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            fieldValue = this.scanResult.centerFreq0;
          }
          break;

        case WFS_CENTER_FQ_1:
          if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            fieldValue = this.scanResult.centerFreq1;
          }
          break;

        case WFS_FQ:
          fieldValue = this.scanResult.frequency;
          break;

        case WFS_80211MC:
          if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            fieldValue = this.scanResult.is80211mcResponder();
          }
          break;

        case WFS_PASSPOINT:
          if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            fieldValue = this.scanResult.isPasspointNetwork();
          }
          break;

        case WFS_LEVEL:
          fieldValue = this.scanResult.level;
          break;

        case WFS_OPERATOR_NAME:
          if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            fieldValue = this.scanResult.operatorFriendlyName;
          }
          break;

        case WFS_VENUE_NAME:
          if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            fieldValue = this.scanResult.venueName;
          }
          break;
      }
      // Called for every field, null or not, so each enum column always appears in the
      // ContentValues.
      DbUtils.putValue(contentValues, fieldName, fieldValue);
    }

    return contentValues;
  }

  @NonNull
  @Override
  public final ScheduleManager.Event getEvent() {
    return ScheduleManager.Event.EMPTY;
  }

  /**
   * Every entry gets the same version, 3000000, from the constructor, and each constant's name()
   * is its column name.
   */
  public enum SaveableField implements DbField {
    TIME(Long.class),
    WFS_BSSID(String.class),
    WFS_SSID(String.class),
    WFS_CAPABILITIES(String.class),
    WFS_CENTER_FQ_0(Integer.class),
    WFS_CENTER_FQ_1(Integer.class),
    WFS_CHANNEL_WD(Integer.class),
    WFS_FQ(Integer.class),
    WFS_80211MC(Boolean.class),
    WFS_PASSPOINT(Boolean.class),
    WFS_LEVEL(Integer.class),
    WFS_OPERATOR_NAME(String.class),
    WFS_VENUE_NAME(String.class);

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
