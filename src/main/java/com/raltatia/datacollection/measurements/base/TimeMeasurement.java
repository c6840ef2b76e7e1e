/*
 * Records the time of a measurement run as a TimeMeasurementResult, using the instruction's start
 * time when one is given and the current clock otherwise. getResult notifies finish listeners and
 * returns the result made by the last perform call, which is null before any perform.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class TimeMeasurement extends AbstractFinishListenable implements SingleMeasurement {
  private TimeMeasurementResult result;

  @Override
  public final int getDuration() {
    return 0;
  }

  @Override
  public final Saveable getResult() {
    notifyListeners();
    return result;
  }

  @NonNull
  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.TIME;
  }

  @Override
  public void perform(@NonNull MeasurementInstruction measurementInstruction) {
    result = new TimeMeasurementResult();
    // Example: a startTime of 0 or below falls back to System.currentTimeMillis, while a startTime
    // of 5000 gives a timestamp of 5000.
    result.timestamp = measurementInstruction.startTime > 0
        ? measurementInstruction.startTime
        : System.currentTimeMillis();
  }
}
