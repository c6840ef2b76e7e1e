/*
 * Measures network traffic over a short window by reading Wi-Fi and cellular counters twice.
 * perform creates a fresh DataUsageMeasurementResult and fills its start counters and start time
 * at once. It then schedules a TimerTask that fills the matching end counters after the configured
 * delay, on the Timer's thread. The result later turns these pairs into deltas, and getResult
 * notifies finish listeners before handing the result back.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.Timer;
import java.util.TimerTask;

import static com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult.DataUnit.BYTES;
import static com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult.DataUnit.DROPPED;
import static com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult.DataUnit.PACKETS;
import static com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult.Direction.RX;
import static com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult.Direction.TX;
import static com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult.NetworkType.CELL;
import static com.raltatia.datacollection.measurements.base.DataUsageMeasurementResult.NetworkType.WIFI;

public class DataUsageMeasurement extends AbstractFinishListenable implements SingleMeasurement {
  private DataUsageMeasurementResult result;
  /**
   * Milliseconds between the start and end readings; 0 when the no-argument constructor is used.
   */
  private int delay;

  public DataUsageMeasurement() {
  }

  public DataUsageMeasurement(int delayInMs) {
    this.delay = delayInMs;
  }

  @Override
  public final Saveable getResult() {
    notifyListeners();
    return result;
  }

  @Override
  public final int getDuration() {
    // Reported duration is the delay plus 100, e.g. 100 with the default constructor or 5,100 for
    // a 5,000 ms delay.
    return 100 + delay;
  }

  @Override
  @NonNull
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.DATA_USAGE;
  }

  @Override
  public void perform(MeasurementInstruction measurementInstruction) {
    // Each run starts from a new result whose end fields stay null until the timer fires, so any
    // delta read before then is null.
    result = new DataUsageMeasurementResult();
    result.startTxBytesWifi    = result.readCounter(WIFI, TX, BYTES);
    result.startRxBytesWifi    = result.readCounter(WIFI, RX, BYTES);
    result.startTxBytesCell    = result.readCounter(CELL, TX, BYTES);
    result.startRxBytesCell    = result.readCounter(CELL, RX, BYTES);
    // The start time sits between the byte reads and the drop/packet reads, as the end time does
    // below, so the stored interval spans the same steps.
    result.startTime           = SystemClock.elapsedRealtime();
    result.startTxDropsWifi    = result.readCounter(WIFI, TX, DROPPED);
    result.startTxPacketsWifi  = result.readCounter(WIFI, TX, PACKETS);
    result.startTxDropsCell    = result.readCounter(CELL, TX, DROPPED);
    result.startTxPacketsCell  = result.readCounter(CELL, TX, PACKETS);
    result.startRxDropsWifi    = result.readCounter(WIFI, RX, DROPPED);
    result.startRxPacketsWifi  = result.readCounter(WIFI, RX, PACKETS);
    result.startRxDropsCell    = result.readCounter(CELL, RX, DROPPED);
    result.startRxPacketsCell  = result.readCounter(CELL, RX, PACKETS);

    // A new Timer per run; its task reads the end values once, delay milliseconds after
    // scheduling.
    new Timer().schedule(new TimerTask() {
      @Override public void run() {
        DataUsageMeasurementResult result = DataUsageMeasurement.this.result;
        result.endTxBytesWifi    = result.readCounter(WIFI, TX, BYTES);
        result.endRxBytesWifi    = result.readCounter(WIFI, RX, BYTES);
        result.endTxBytesCell    = result.readCounter(CELL, TX, BYTES);
        result.endRxBytesCell    = result.readCounter(CELL, RX, BYTES);
        result.endTime           = SystemClock.elapsedRealtime();
        result.endTxDropsWifi    = result.readCounter(WIFI, TX, DROPPED);
        result.endTxPacketsWifi  = result.readCounter(WIFI, TX, PACKETS);
        result.endTxDropsCell    = result.readCounter(CELL, TX, DROPPED);
        result.endTxPacketsCell  = result.readCounter(CELL, TX, PACKETS);
        result.endRxDropsWifi    = result.readCounter(WIFI, RX, DROPPED);
        result.endRxPacketsWifi  = result.readCounter(WIFI, RX, PACKETS);
        result.endRxDropsCell    = result.readCounter(CELL, RX, DROPPED);
        result.endRxPacketsCell  = result.readCounter(CELL, RX, PACKETS);
      }
    }, delay);
  }
}
