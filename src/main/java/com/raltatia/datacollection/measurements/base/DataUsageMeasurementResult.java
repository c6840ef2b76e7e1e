/*
 * Holds paired start and end readings of per-network traffic counters and turns them into database
 * values. DataUsageMeasurement fills the start and end fields through readCounter, which forwards
 * to a TrafficReader picked by Android version. getFieldValue maps each SaveableField either to an
 * end-minus-start delta or to a start reading. toContentValues and toSessionContentValues write
 * every field, while the static getFieldNames overloads give DbUtils the same enum for the schema.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.ContentValues;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SessionSaveable;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.List;

public class DataUsageMeasurementResult implements Saveable, SessionSaveable {
  /**
   * Every counter is nullable: the reader may return null, and end fields stay null until the end
   * readings arrive; any delta with a null side is null.
   */
  @Nullable Long startTxBytesWifi;
  @Nullable Long startRxBytesWifi;
  @Nullable Long startTxBytesCell;
  @Nullable Long startRxBytesCell;
  @Nullable Long endTxBytesWifi;
  @Nullable Long endRxBytesWifi;
  @Nullable Long endTxBytesCell;
  @Nullable Long endRxBytesCell;
  @Nullable Long endTxDropsWifi;
  @Nullable Long endTxPacketsWifi;
  @Nullable Long endTxDropsCell;
  @Nullable Long endTxPacketsCell;
  @Nullable Long endRxDropsWifi;
  @Nullable Long endRxPacketsWifi;
  @Nullable Long endRxDropsCell;
  @Nullable Long endRxPacketsCell;
  @Nullable Long startTxDropsWifi;
  @Nullable Long startTxPacketsWifi;
  @Nullable Long startTxDropsCell;
  @Nullable Long startTxPacketsCell;
  @Nullable Long startRxDropsWifi;
  @Nullable Long startRxPacketsWifi;
  @Nullable Long startRxDropsCell;
  @Nullable Long startRxPacketsCell;
  /**
   * elapsedRealtime values set by DataUsageMeasurement; their difference becomes
   * DT_DELTA_INTERVAL.
   */
  Long startTime, endTime;

  @NonNull private final TrafficReader trafficReader;

  public DataUsageMeasurementResult() {
    // NougatTrafficReader from API 24 (Nougat) upward and LegacyTrafficReader below; the choice is
    // fixed for the object's life.
    this.trafficReader = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        ?  new NougatTrafficReader()
        :  new LegacyTrafficReader();
  }

  public static String
  getFieldNames(DbUtils.AddSuffixes addSuffixes) {
    // Column definitions for every SaveableField, built by DbUtils with the caller's suffix
    // choice.
    return DbUtils.columnDefinitions(SaveableField.values(), addSuffixes);
  }

  @NonNull public static List<String>
  getFieldNames(int newVersion,
                int oldVersion,
                String tableName,
                DbUtils.AddSuffixes addSuffixes) {
    // Passes both versions, the table name and every SaveableField to DbUtils, which builds the
    // statement list.
    return DbUtils.alterTableStatements(newVersion,
        oldVersion, tableName, SaveableField.values(), addSuffixes);
  }

  @Override @NonNull
  public final ContentValues toContentValues(@NonNull ContentValues cv) {
    SaveableField[] saveableFields = SaveableField.values();
    // One column per constant, in declaration order; null values are still passed to
    // DbUtils.putValue.
    for (SaveableField saveableField : saveableFields) {
      Object v = getFieldValue(saveableField);
      DbUtils.putValue(cv, saveableField.getName(), v);
    }

    return cv;
  }

  @Override
  public final @NonNull ContentValues toSessionContentValues(@NonNull ContentValues cv,
                                                            @NonNull MeasurementManager.SessionPoint sp) {
    for (SaveableField dtSaveableFields : SaveableField.values()) {
      // Column names get the session point's value appended; the values are the same as in
      // toContentValues.
      DbUtils.putValue(cv,
          dtSaveableFields.getName() + sp.value,
          getFieldValue(dtSaveableFields));
    }
    return cv;
  }

  @Override @NonNull
  public final ScheduleManager.Event getEvent() {
    return ScheduleManager.Event.EMPTY;
  }

  private Object getFieldValue(DbField f) {
    // The cast accepts only this class's SaveableField. The switch covers every constant, so the
    // trailing return null is reached by none of them and only completes the method.
    switch ((SaveableField)f) {
      case DT_DELTA_TX_BYTES_CELL: return difference(  endTxBytesCell,   startTxBytesCell);
      case DT_DELTA_RX_BYTES_CELL: return difference(  endRxBytesCell,   startRxBytesCell);
      case DT_DELTA_TX_BYTES_WIFI: return difference(  endTxBytesWifi,   startTxBytesWifi);
      case DT_DELTA_RX_BYTES_WIFI: return difference(  endRxBytesWifi,   startRxBytesWifi);
      case DT_DELTA_TX_DROPS_CELL: return difference(  endTxDropsCell,   startTxDropsCell);
      case DT_DELTA_RX_DROPS_CELL: return difference(  endRxDropsCell,   startRxDropsCell);
      case DT_DELTA_TX_DROPS_WIFI: return difference(  endTxDropsWifi,   startTxDropsWifi);
      case DT_DELTA_RX_DROPS_WIFI: return difference(  endRxDropsWifi,   startRxDropsWifi);
      case DT_DELTA_TX_PACKETS_CELL: return difference(endTxPacketsCell, startTxPacketsCell);
      case DT_DELTA_RX_PACKETS_CELL: return difference(endRxPacketsCell, startRxPacketsCell);
      case DT_DELTA_TX_PACKETS_WIFI: return difference(endTxPacketsWifi, startTxPacketsWifi);
      case DT_DELTA_RX_PACKETS_WIFI: return difference(endRxPacketsWifi, startRxPacketsWifi);
      case DT_DELTA_INTERVAL:        return difference(endTime, startTime);

      // TOT columns store the counter as read at the start of the window, not a difference.
      case DT_TOT_TX_DROPS_CELL: return startTxDropsCell;
      case DT_TOT_RX_DROPS_CELL: return startRxDropsCell;
      case DT_TOT_TX_DROPS_WIFI: return startTxDropsWifi;
      case DT_TOT_RX_DROPS_WIFI: return startRxDropsWifi;
      case DT_TOT_TX_PACKETS_CELL: return startTxPacketsCell;
      case DT_TOT_RX_PACKETS_CELL: return startRxPacketsCell;
      case DT_TOT_TX_PACKETS_WIFI: return startTxPacketsWifi;
      case DT_TOT_RX_PACKETS_WIFI: return startRxPacketsWifi;
      case DT_TOT_TX_BYTES_CELL: return startTxBytesCell;
      case DT_TOT_RX_BYTES_CELL: return startRxBytesCell;
      case DT_TOT_TX_BYTES_WIFI: return startTxBytesWifi;
      case DT_TOT_RX_BYTES_WIFI: return startRxBytesWifi;
    }
    return null;
  }

  /**
   * Null if either reading is missing; otherwise end minus start, e.g. end 1,500 and start 1,200
   * give 300.
   */
  @Nullable private static Long difference(@Nullable Long end, @Nullable Long start) {
    if (end == null || start == null) return null;
    return end - start;
  }

  /**
   * Called by DataUsageMeasurement for each start and end value; the three enum arguments select
   * which counter the reader returns.
   */
  @Nullable final Long readCounter(@NonNull NetworkType type,
                                   @NonNull Direction d,
                                   @NonNull DataUnit kind) {
    return trafficReader.read(type, d, kind);
  }

  /**
   * Selectors passed straight through to TrafficReader.read.
   */
  enum NetworkType     { CELL, WIFI }
  enum Direction       { TX, RX }
  enum DataUnit        { BYTES, PACKETS, DROPPED }

  /**
   * All columns share schema version 3010000. The declaration order sets the column order.
   */
  public enum SaveableField implements DbField {
    DT_DELTA_TX_BYTES_WIFI  (Long.class),
    DT_DELTA_RX_BYTES_WIFI  (Long.class),
    DT_DELTA_TX_BYTES_CELL  (Long.class),
    DT_DELTA_RX_BYTES_CELL  (Long.class),
    DT_TOT_TX_BYTES_WIFI    (Long.class),
    DT_TOT_RX_BYTES_WIFI    (Long.class),
    DT_TOT_TX_BYTES_CELL    (Long.class),
    DT_TOT_RX_BYTES_CELL    (Long.class),
    DT_DELTA_INTERVAL       (Integer.class),
    DT_DELTA_TX_DROPS_WIFI  (Long.class),
    DT_DELTA_TX_PACKETS_WIFI(Long.class),
    DT_DELTA_TX_DROPS_CELL  (Long.class),
    DT_DELTA_TX_PACKETS_CELL(Long.class),
    DT_DELTA_RX_DROPS_WIFI  (Long.class),
    DT_DELTA_RX_PACKETS_WIFI(Long.class),
    DT_DELTA_RX_DROPS_CELL  (Long.class),
    DT_DELTA_RX_PACKETS_CELL(Long.class),
    DT_TOT_TX_DROPS_WIFI    (Long.class),
    DT_TOT_TX_PACKETS_WIFI  (Long.class),
    DT_TOT_TX_DROPS_CELL    (Long.class),
    DT_TOT_TX_PACKETS_CELL  (Long.class),
    DT_TOT_RX_DROPS_WIFI    (Long.class),
    DT_TOT_RX_PACKETS_WIFI  (Long.class),
    DT_TOT_RX_DROPS_CELL    (Long.class),
    DT_TOT_RX_PACKETS_CELL  (Long.class),
    ;

    final Class valueClass;
    final int minVersion;

    /**
     * Only the value type varies per constant; the version is fixed here in the constructor.
     */
    SaveableField(Class valueClass) {
      this.valueClass = valueClass;
      this.minVersion = 3010000;
    }

    @Override
    public final String getName() {
      return name();
    }

    @Override
    public final Class getType() {
      return valueClass;
    }

    @Override
    public final int getVersion() {
      return minVersion;
    }
  }
}
