package com.raltatia.datacollection.measurements.templates;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;

/**
 * A measurement that MeasurementManager creates by its class and runs with an instruction.
 */
public interface Measurement {
    void perform(MeasurementInstruction instruction);

    /**
     * How long, in milliseconds, the measurement needs before its result is ready.
     */
    default int getDuration() {
        return 0;
    }

    @NonNull
    MeasurementManager.MeasurementClass getMeasurementClass();

    /**
     * Called on the measurement thread before perform.
     */
    default void prepare() {
    }
}
