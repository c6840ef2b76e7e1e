/*
 * Significant motion measurement built on TriggerSensorMeasurement. It names the sensor type to
 * wait for, reports a fixed duration of 2000, and hands back the shared result object.
 */
package com.raltatia.datacollection.measurements.base;

import android.hardware.Sensor;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.MeasurementManager;

public class SignificantMotionMeasurement extends TriggerSensorMeasurement {
    @Override
    final int getSensorType() {
        return Sensor.TYPE_SIGNIFICANT_MOTION;
    }

    @Override
    final MeasurementDuration getDurationResult() {
        // Sets the detect duration on the singleton even when the trigger never fired.
        SignificantMotionMeasurementResult.getInstance().detectDuration = 2000L;
        return SignificantMotionMeasurementResult.getInstance();
    }

    @Override
    public final int getDuration() {
        return 2000;
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.SIGNIFICANT_MOTION;
    }
}
