/*
 * Reports the active network's type and subtype, and whether it is connected, using
 * ConnectivityManager. Both queries require ACCESS_NETWORK_STATE according to the
 * PermissionsManager singleton. Without the permission or a ConnectivityManager, getNetworkType
 * returns the pair (-1, -1) and isConnected returns false.
 */
package com.raltatia.datacollection.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.raltatia.datacollection.permissions.PermissionsManager;

public class NetworkDetector {
  /**
   * Null when the system service is not available; every use checks for this.
   */
  @Nullable private ConnectivityManager connectivityManager;

  public NetworkDetector(@NonNull Context appContext) {
    connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  @NonNull
  public final NetworkType getNetworkType() {
    NetworkInfo networkInfo = getActiveNetworkInfo();

    if (networkInfo == null) {
      // -1 for both type and subtype means no active network or no access to it.
      return new NetworkType(-1, -1);
    }

    return new NetworkType(networkInfo.getType(), networkInfo.getSubtype());
  }

  @SuppressLint("MissingPermission")
  @VisibleForTesting
  private NetworkInfo getActiveNetworkInfo() {
    if (hasNetworkStatePermission() && connectivityManager != null) {
      return connectivityManager.getActiveNetworkInfo();
    }
    return null;
  }

  @VisibleForTesting
  private static boolean hasNetworkStatePermission() {
    return PermissionsManager.getInstance().evaluatePermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
  }

  public final boolean isConnected() {
    // Checked here, and again inside getActiveNetworkInfo.
    if (!hasNetworkStatePermission()) {
      return false;
    }

    NetworkInfo networkInfo = getActiveNetworkInfo();

    return networkInfo != null && networkInfo.isConnected();
  }
}
