/*
 * A zero-duration check of class CHECK_HAS_RECENT_LOCATION: perform stores a new
 * HasRecentLocationMeasurementResult, and getResult calls the inherited notifyListeners() before
 * returning it. The result carries no data, so whether the location is recent is decided only when
 * its getEvent runs, which can be well after perform.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class HasRecentLocationMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    /**
     * Null until perform first runs, so getResult called before perform returns null; each later
     * perform swaps in a new instance.
     */
    private HasRecentLocationMeasurementResult result;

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
        return MeasurementManager.MeasurementClass.CHECK_HAS_RECENT_LOCATION;
    }

    @Override
    public void perform(MeasurementInstruction measurementInstruction) {
        this.result = new HasRecentLocationMeasurementResult();
    }
}
