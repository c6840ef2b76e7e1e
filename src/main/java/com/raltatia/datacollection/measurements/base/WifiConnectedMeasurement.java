/*
 * Finds the type of the currently active network through ConnectivityManager and stores it in a
 * WifiConnectedMeasurementResult, which also derives whether that network is Wi-Fi. perform
 * creates a new result on each call before any check, so getResult returns a result even when the
 * permission check stops early.
 */
package com.raltatia.datacollection.measurements.base;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;

public class WifiConnectedMeasurement extends AbstractFinishListenable
    implements SingleMeasurement {

  /**
   * Null only before the first perform call.
   */
  private WifiConnectedMeasurementResult result;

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
  public void perform(MeasurementInstruction measurementInstruction) {
    result = new WifiConnectedMeasurementResult();
    // The permission check runs only above API 22; on older versions the network is read directly.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
      boolean hasPerm = PermissionsManager.getInstance()
          .isPermissionGranted(Manifest.permission.ACCESS_NETWORK_STATE);
      if (!hasPerm) {
        // Returning here leaves connectionType at its default of -1 and connected null, so the
        // result's event is EMPTY.
        return;
      }
    }
    ConnectivityManager connectivityManager =
        (ConnectivityManager) RaltaTiaNdcSdk.context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null) {
      result.setConnectionType(networkInfo.getType());
    } else {
      // No active network is stored as -1, which sets connected to false and yields
      // WIFI_DISCONNECTED, unlike the permission case.
      result.setConnectionType(-1);
    }
  }
}
