/*
 * A zero-duration check of class CHECK_INTENSIVE_DATA_TRANSFER: perform replaces the stored result
 * with a new IntensiveDataTransferMeasurementResult, and getResult calls the inherited
 * notifyListeners() and returns it, or null if perform has not run yet. The transfer state is read
 * only when the result's getEvent is called, not during perform.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

/**
 * Measurement that produces an {@link IntensiveDataTransferMeasurementResult}.
 */
public class IntensiveDataTransferMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    private IntensiveDataTransferMeasurementResult result;

    @Override
    public final Saveable getResult() {
        notifyListeners();
        return result;
    }

    @Override
    public final int getDuration() {
        return 0;
    }

    @Override
    @NonNull
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.CHECK_INTENSIVE_DATA_TRANSFER;
    }

    @Override
    public void perform(MeasurementInstruction measurementInstruction) {
        new StringBuilder("perform() called with: instruction = [").append(measurementInstruction).append("]");
        // The instruction does not influence the result; every perform builds an identical
        // stateless result object.
        this.result = new IntensiveDataTransferMeasurementResult();
    }
}
