/*
 * Supplies the call-parameters measurement, which declares the signal-strength monitor as a
 * required listener. perform does no sampling of its own; it takes the shared
 * CallParametersMeasurementResult instance, so getResult returns whatever that shared object holds
 * at call time, and getDuration is zero.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.continuous.SignalStrengthMonitor;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.HashSet;
import java.util.Set;

public class CallParametersMeasurement extends AbstractFinishListenable implements HasRequiredListeners,
        SingleMeasurement {

    private CallParametersMeasurementResult result;

    @Override
    @NonNull
    public final Set<ContinuousMonitor> getRequiredListeners() {
        // Returns a fresh set on each call, holding the signal-strength monitor singleton.
        HashSet<ContinuousMonitor> listeners = new HashSet<>();
        listeners.add(SignalStrengthMonitor.getInstance());
        return listeners;
    }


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
        return MeasurementManager.MeasurementClass.CALL_PARAMETERS;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        result = CallParametersMeasurementResult.getInstance();
    }
}
