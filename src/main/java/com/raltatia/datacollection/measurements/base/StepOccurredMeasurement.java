/*
 * Sets up the trigger-sensor measurement for the step-detector sensor; it reports into the shared
 * StepOccurredMeasurementResult and has a fixed duration of 2000.
 */
package com.raltatia.datacollection.measurements.base;

import android.hardware.Sensor;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class StepOccurredMeasurement extends TriggerSensorMeasurement implements SingleMeasurement {
  @Override
  final int getSensorType() {
    return Sensor.TYPE_STEP_DETECTOR;
  }

  @Override
  final MeasurementDuration getDurationResult() {
    // Returns the process-wide singleton, so every instance of this measurement marks the same
    // result object.
    return StepOccurredMeasurementResult.getInstance();
  }

  @Override
  public final int getDuration() {
    // The same 2000 that markTriggered writes into stepDetectDuration.
    return 2000;
  }

  @NonNull
  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.STEP_OCCURRED;
  }
}
