/*
 * Measures ambient temperature through the SensorMeasurement base class. The base is given a fresh
 * TemperatureMeasurementResult at construction and, through getSensorType, the sensor to listen
 * to. The class reports a duration of 1000 and the TEMPERATURE measurement class.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.TargetApi;
import android.hardware.Sensor;
import android.os.Build;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.MeasurementManager;

public class TemperatureMeasurement extends SensorMeasurement {

  public TemperatureMeasurement() {
    super(new TemperatureMeasurementResult());
  }

  @Override
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  final int getSensorType() {
    return Sensor.TYPE_AMBIENT_TEMPERATURE;
  }

  @Override
  public final int getDuration() {
    return 1000;
  }

  @NonNull
  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.TEMPERATURE;
  }

}
