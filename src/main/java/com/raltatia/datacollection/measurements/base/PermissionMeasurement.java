/*
 * Wraps permission status collection as a measurement that takes no time. perform only creates an
 * empty result, because PermissionMeasurementResult reads each status when it is saved. getResult
 * notifies finish listeners before handing the result back.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class PermissionMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    private PermissionMeasurementResult result;

    @Override
    public void perform(MeasurementInstruction instruction) {
        result = new PermissionMeasurementResult();
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.PERMISSION_MEASUREMENT;
    }

    /**
     * The duration is zero since nothing is awaited.
     */
    @Override
    public final int getDuration() {
        return 0;
    }

    @Override
    public final Saveable getResult() {
        notifyListeners();
        return result;
    }
}
