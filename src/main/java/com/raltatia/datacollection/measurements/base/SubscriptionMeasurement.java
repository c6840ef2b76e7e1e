/*
 * Reads active SIM subscription data through the system SubscriptionManager, and only on API 22
 * and later, wrapping it in SubscriptionMeasurementResult objects. perform builds one device-wide
 * result into the result field. performMultiSim rebuilds the static resultsByManager map with one
 * result per TelephonyManager and leaves the last one built in result. Both getters notify finish
 * listeners before returning, so callers fetch results after the matching perform call.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscriptionMeasurement extends AbstractFinishListenable
    implements MultiSimMeasurement, SingleMeasurement {
  /**
   * Static, so every instance shares one map. Each performMultiSim call on API 22+ empties it
   * before refilling it, while below API 22 the map keeps whatever an earlier call left.
   */
  @NonNull
  private static final Map<TelephonyManager, Saveable> resultsByManager = new HashMap<>();
  /**
   * Stays null if perform was never called or ran below API 22.
   */
  @Nullable private SubscriptionMeasurementResult result;

  private static boolean isApi22OrLater() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
  }

  @Override
  public final int getDuration() {
    // Zero duration: the values are read at once inside perform, with no waiting.
    return 0;
  }

  @Override
  @Nullable
  public final Saveable getResult() {
    notifyListeners();
    return result;
  }

  @NonNull
  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.CURRENT_CELL_LOC;
  }

  @Override
  @NonNull
  public final Map<TelephonyManager, Saveable> getSaveablesPerSim() {
    notifyListeners();
    return resultsByManager;
  }

  @Override
  public void perform(MeasurementInstruction measurementInstruction) {
    if (isApi22OrLater()) {
      SubscriptionManager subscriptionManager;
      subscriptionManager = (SubscriptionManager) RaltaTiaNdcSdk.context
          .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
      result = new SubscriptionMeasurementResult(subscriptionManager);
    }
  }

  @Override
  public final void performMultiSim(
      MeasurementInstruction measurementInstruction,
      @NonNull List<TelephonyManager> telephonyManagers) {
    if (isApi22OrLater()) {
      resultsByManager.clear();
      SubscriptionManager subscriptionManager;
      subscriptionManager = (SubscriptionManager) RaltaTiaNdcSdk.context
          .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
      for (TelephonyManager telephonyManager : telephonyManagers) {
        // Each manager gets its own result, which its constructor matches to that manager's SIM. A
        // manager listed twice keeps only the later result under its key.
        result = new SubscriptionMeasurementResult(subscriptionManager, telephonyManager);
        resultsByManager.put(telephonyManager, result);
      }
    }
  }
}
