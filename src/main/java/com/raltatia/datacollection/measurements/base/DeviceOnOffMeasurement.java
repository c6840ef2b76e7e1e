/*
 * Fits device boot and shutdown into the measurement interface with zero duration. perform only
 * creates a DeviceOnOffMeasurementResult, and getResult notifies finish listeners before returning
 * it.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

/**
 * Measurement which produces device boot and shutdown events.
 */
public class DeviceOnOffMeasurement extends AbstractFinishListenable implements SingleMeasurement {

  private DeviceOnOffMeasurementResult result;

  public DeviceOnOffMeasurement() {
  }

  @Override
  public final Saveable getResult() {
    notifyListeners();
    return result;
  }

  @Override
  public final int getDuration() {
    // Nothing is timed, and the event is decided only when the result's getEvent runs, not during
    // perform.
    return 0;
  }

  @Override
  @NonNull
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.DEVICE_ON_OFF;
  }

  @Override
  public void perform(MeasurementInstruction measurementInstruction) {
    result = new DeviceOnOffMeasurementResult();
  }
}
