/*
 * Configures the shared sensor measurement for the pressure sensor, pairing it with a
 * PressureMeasurementResult, a duration of 1000 and the PRESSURE measurement class.
 */
package com.raltatia.datacollection.measurements.base;

import android.hardware.Sensor;

import com.raltatia.datacollection.measurements.MeasurementManager;

public class PressureMeasurement extends SensorMeasurement {

    public PressureMeasurement() {
        super(new PressureMeasurementResult());
    }

    @Override
    final int getSensorType() {
        return Sensor.TYPE_PRESSURE;
    }

    @Override
    public final int getDuration() {
        return 1000;
    }

    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.PRESSURE;
    }

}
