/*
 * Wraps SignificantMotionMeasurement behind an API level check. On API 18 or later it forwards
 * perform to one lazily created shared measurement and reports a duration of 2000; otherwise it
 * does nothing and reports 0. getResult only notifies finish listeners and returns null.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class SignificantMotionMeasurementStrategy extends AbstractFinishListenable implements SingleMeasurement {
    /**
     * Static, so every strategy instance shares one measurement, created on first use.
     */
    private static SignificantMotionMeasurement measurement;

    @Override
    public void perform(MeasurementInstruction measurementInstruction) {
        // Sensor.TYPE_SIGNIFICANT_MOTION exists from API level 18, so older devices skip the
        // measurement entirely.
        if (Build.VERSION.SDK_INT >= 18) {
            getMeasurement().perform(measurementInstruction);
        }
    }

    private static SignificantMotionMeasurement getMeasurement() {
        if (measurement == null) {
            measurement = new SignificantMotionMeasurement();
        }

        return measurement;
    }

    @Nullable
    @Override
    public final Saveable getResult() {
        notifyListeners();
        return null;
    }

    @Override
    public final int getDuration() {
        if (Build.VERSION.SDK_INT >= 18) {
            // Creates the shared measurement, if needed, before perform runs; the returned value
            // is not used.
            getMeasurement();
            return 2000;
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.SIGNIFICANT_MOTION;
    }
}
