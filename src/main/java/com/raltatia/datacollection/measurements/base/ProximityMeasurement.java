/*
 * Configures the shared sensor measurement for the proximity sensor, giving it its own
 * ProximityMeasurementResult, a duration of 1000 and the PROXIMITY measurement class.
 */
package com.raltatia.datacollection.measurements.base;

import android.hardware.Sensor;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.MeasurementManager;

public class ProximityMeasurement extends SensorMeasurement {

    public ProximityMeasurement() {
        super(new ProximityMeasurementResult());
    }

    @Override
    public final int getDuration() {
        return 1000;
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.PROXIMITY;
    }

    @Override
    final int getSensorType() {
        return Sensor.TYPE_PROXIMITY;
    }
}
