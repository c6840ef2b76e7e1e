/*
 * Static access to the SDK's private SharedPreferences file, opened through
 * RaltaTiaNdcSdk.context. Doubles are kept as the raw long bits of the value, and getDouble
 * converts an entry stored as a float into that form. The sending preference string is turned into
 * an int code and written again under a separate key.
 */
package com.raltatia.datacollection.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

public class PreferenceManager {

  private PreferenceManager() {
  }

  public static double getDouble(String key) {
    double result;
    try {
      // A missing key gives bits 0, which decode to 0.0.
      long bits = getPreferences().getLong(key, 0);
      result = Double.longBitsToDouble(bits);
    } catch (ClassCastException ex) {
      try {
        // A value stored as float is read and stored again as the long bits of a double

        float oldResult = getPreferences().getFloat(key, 0);
        result = oldResult;

        // commit writes at once, so the next read finds a long and takes the first path.
        getPreferences().edit().putLong(key, Double.doubleToLongBits(result)).commit();

      } catch (Exception ex2) {
        // A value that is neither a long nor a float gives 0.
        result = 0;
      }
    }

    return result;
  }

  public static class LocationExtras {
    LocationExtras() {
    }
  }


  /**
   * Stores user's preference for data transfer
   */
  public static int loadSendingPreference() {
    String preference = "WIFI_PRIORITIZED";
    try {
      preference = getPreferences().getString("sendingPreference", "WIFI_PRIORITIZED");
    } catch (ClassCastException ignored) {
    }

    int sendingPreference;
    // WIFI_ONLY gives 0 and ALWAYS_ALLOW_3G gives 1. Anything else, including the default
    // WIFI_PRIORITIZED, gives 2.
    switch (preference) {
      case ("ALWAYS_ALLOW_3G"):
        sendingPreference = 1;
        break;
      case ("WIFI_ONLY"):
        sendingPreference = 0;
        break;
      default:
        sendingPreference = 2;
    }

    // Written under "sending_preference", a different key from the "sendingPreference" string read
    // above, so that string is left as it was.
    getPreferences().edit().putInt("sending_preference", sendingPreference).apply();

    return sendingPreference;
  }

  public static void setDeviceShuttingDown(boolean value) {
    getPreferences().edit()
      .putBoolean("is_device_shutting_down", value)
      .apply();
  }

  /**
   * Returns the result of commit, which is true when the write reached storage.
   */
  public static boolean setConfigDownloadTime(long time) {
    return getPreferences().edit()
      .putLong("config_download_time", time)
      .commit();
  }

  /**
   * Requires RaltaTiaNdcSdk.context to be set; otherwise this throws NullPointerException.
   */
  public static SharedPreferences getPreferences() {
    return RaltaTiaNdcSdk.context.getSharedPreferences("oscontribution", Context.MODE_PRIVATE);
  }

  public static void setUsingJobScheduler(boolean isUsingJobSchedulerSend) {
    getPreferences().edit().putBoolean("is_using_jobscheduler", isUsingJobSchedulerSend).apply();
  }
}
