/*
 * Reads the current battery state once as a power connected or disconnected measurement. perform
 * asks the system for the latest battery broadcast and loads it into a
 * PowerConnectedMeasurementResult. getResult then notifies finish listeners and returns that
 * result.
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

public class PowerConnectedMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    private PowerConnectedMeasurementResult result;

    @Override
    public void perform(MeasurementInstruction instruction) {
        new StringBuilder("perform() called with: instruction = [").append(instruction).append("]");

        result = new PowerConnectedMeasurementResult();

        IntentFilter batteryStatusFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for ACTION_BATTERY_CHANGED subscribes to nothing; it only
        // returns the sticky intent last broadcast, so the reading is immediate.
        Intent intent = RaltaTiaNdcSdk.context.registerReceiver(null, batteryStatusFilter);

        result.loadFromIntent(intent);
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.POWER_ON_OFF;
    }

    /**
     * The duration is zero because the value is available as soon as perform returns.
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
