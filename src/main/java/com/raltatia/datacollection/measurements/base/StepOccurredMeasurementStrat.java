/*
 * Wraps StepOccurredMeasurement behind an API-level check, so on JELLY_BEAN_MR2 and below nothing
 * is performed and the duration is 0. The step-detector sensor type exists only from KitKat. The
 * wrapped measurement is a lazily created static that all instances share.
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

public class StepOccurredMeasurementStrat extends AbstractFinishListenable implements SingleMeasurement {
  /**
   * Created on first use by getMeasurement and shared by all instances.
   */
  private static StepOccurredMeasurement measurement;

  private static StepOccurredMeasurement getMeasurement() {
    if (measurement == null) {
      measurement = new StepOccurredMeasurement();
    }

    return measurement;
  }

  @Override
  @Nullable
  public final Saveable getResult() {
    // Only tells the finish listeners that the measurement is done; it returns null rather than a
    // Saveable.
    this.notifyListeners();

    return null;
  }

  @Override
  public final int getDuration() {
    // The check "> JELLY_BEAN_MR2" means API 19 (KitKat) or later, the same gate that perform
    // uses.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
      return getMeasurement().getDuration();
    }
    return 0;
  }

  @NonNull
  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.STEP_OCCURRED;
  }

  @Override
  public void perform(MeasurementInstruction instruction) {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
      getMeasurement().perform(instruction);
    }
  }
}
