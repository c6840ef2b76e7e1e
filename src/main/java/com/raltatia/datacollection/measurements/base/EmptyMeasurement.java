/*
 * A no-op measurement of class EMPTY: perform does nothing, getDuration reports 0, and getResult
 * calls the inherited notifyListeners() and then always returns null, so any caller of getResult
 * must accept a null Saveable. Every method except perform is final, so a subclass can change only
 * what perform does.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class EmptyMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    @Override
    @Nullable
    public final Saveable getResult() {
        notifyListeners();
        return null;
    }

    @Override
    public final int getDuration() {
        return 0;
    }

    @Override
    @NonNull
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.EMPTY;
    }

    @Override
    public void perform(MeasurementInstruction measurementInstruction) {
        // Do nothing
    }
}
