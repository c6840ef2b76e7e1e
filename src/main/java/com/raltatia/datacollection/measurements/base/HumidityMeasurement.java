/*
 * Relative-humidity measurement built on SensorMeasurement: the constructor hands the base class a
 * new HumidityMeasurementResult, getSensorType names Sensor.TYPE_RELATIVE_HUMIDITY, and
 * getDuration reports 1000 rather than the 0 used by the check measurements.
 */
package com.raltatia.datacollection.measurements.base;

import android.hardware.Sensor;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import com.raltatia.datacollection.measurements.MeasurementManager;

public class HumidityMeasurement extends SensorMeasurement {

    public HumidityMeasurement() {
        super(new HumidityMeasurementResult());
    }

    /**
     * The API 14 requirement matches the Android version that added Sensor.TYPE_RELATIVE_HUMIDITY.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    final int getSensorType() {
        return Sensor.TYPE_RELATIVE_HUMIDITY;
    }

    @Override
    public final int getDuration() {
        return 1000;
    }

    @Override
    @NonNull
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.HUMIDITY;
    }
}
