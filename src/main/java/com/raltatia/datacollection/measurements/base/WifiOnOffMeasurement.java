/*
 * Reads whether Wi-Fi is switched on from the system WifiManager and stores it in a new
 * WifiOnOffMeasurementResult on each perform call. getResult notifies finish listeners and returns
 * that result, which is null before the first perform. It reports zero duration because the read
 * is immediate.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

public class WifiOnOffMeasurement extends AbstractFinishListenable implements SingleMeasurement {
  private WifiOnOffMeasurementResult result;

  @Override
  public final int getDuration() {
    return 0;
  }

  @Override
  public final Saveable getResult() {
    notifyListeners();
    return result;
  }

  @NonNull
  @Override
  public final MeasurementManager.MeasurementClass getMeasurementClass() {
    return MeasurementManager.MeasurementClass.WIFI_ON_OFF;
  }

  @Override
  public void perform(@NonNull MeasurementInstruction measurementInstruction) {
    WifiManager wifiManager = (WifiManager) RaltaTiaNdcSdk.context
        .getSystemService(Context.WIFI_SERVICE);
    result = new WifiOnOffMeasurementResult();
    // isWifiEnabled reports whether the radio is enabled, not whether a network is connected;
    // WifiConnectedMeasurement reads the connection.
    result.setWifiOn(wifiManager.isWifiEnabled());
  }
}
