/*
 * Ambient-light measurement built on SensorMeasurement: the constructor hands the base class a new
 * LightMeasurementResult, getSensorType names Sensor.TYPE_LIGHT, and getDuration reports 1000 with
 * class LIGHT.
 */
package com.raltatia.datacollection.measurements.base;

import android.hardware.Sensor;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.MeasurementManager;

public class LightMeasurement extends SensorMeasurement {

    public LightMeasurement() {
        super(new LightMeasurementResult());
    }

    @Override
    final int getSensorType() {
        return Sensor.TYPE_LIGHT;
    }

    @Override
    public final int getDuration() {
        return 1000;
    }

    @Override
    @NonNull
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.LIGHT;
    }
}
