/*
 * Reads the current battery state once and wraps it in a BatteryMeasurementResult. The reading is
 * taken synchronously in perform, so getDuration is zero and the result is complete as soon as
 * perform returns.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class BatteryMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    private BatteryMeasurementResult result;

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
        return MeasurementManager.MeasurementClass.BATTERY;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        new StringBuilder("perform() called with: instruction = [").append(instruction).append("]");
        result = new BatteryMeasurementResult();
        IntentFilter intentFilter =  new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last intent without subscribing. That intent may be null, in which case loadFromIntent
        // leaves the fields at their defaults.
        Intent intent = RaltaTiaNdcSdk.context.registerReceiver(null, intentFilter);
        result.loadFromIntent(intent);
    }
}
