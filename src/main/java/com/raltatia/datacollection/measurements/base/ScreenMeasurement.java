/*
 * Takes a one-shot snapshot of whether the screen is interactive and whether the keyguard is up.
 * Both flags go into a fresh ScreenMeasurementResult and are mirrored into the shared
 * ScreenMeasurementResult singleton. getResult then notifies listeners and returns the snapshot.
 */
package com.raltatia.datacollection.measurements.base;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class ScreenMeasurement extends AbstractFinishListenable implements
        SingleMeasurement {
    private ScreenMeasurementResult result;

    @Override
    public final int getDuration() {
        return 0;
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.SCREEN_ON_OFF;
    }

    @Override
    public void perform(@NonNull MeasurementInstruction instruction) {
        PowerManager pm = (PowerManager) RaltaTiaNdcSdk.context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            // Without a PowerManager nothing is measured, and result keeps whatever the previous
            // perform left, or null on first use.
            return;
        }
        result = new ScreenMeasurementResult();
        // isScreenOn is used below KitKat Watch, where isInteractive is not available.
        boolean isInteractive = (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) ? pm
                .isScreenOn() : pm.isInteractive();
        result.setScreenOn(isInteractive);

        KeyguardManager km = (KeyguardManager) RaltaTiaNdcSdk.context.getSystemService(Context.KEYGUARD_SERVICE);
        if (km != null) {
            boolean isKeyguardLocked = km.inKeyguardRestrictedInputMode();
            result.locked = isKeyguardLocked;
            // Also updates the singleton, so its locked value follows the latest measurement.
            ScreenMeasurementResult.getInstance().locked = isKeyguardLocked;
        }
    }

    @Override
    public final Saveable getResult() {
        // Listeners hear of completion whenever the result is fetched, even if perform returned
        // early.
        notifyListeners();
        return result;
    }
}
