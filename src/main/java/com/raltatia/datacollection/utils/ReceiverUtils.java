/*
 * Turns a broadcast receiver's manifest component on or off at runtime through PackageManager, so
 * the system starts or stops delivering broadcasts to it. The component is named from the
 * receiver's class, so any instance of that class will do. DONT_KILL_APP keeps the app process
 * running through the change. Both methods require RaltaTiaNdcSdk.context to be set.
 */
package com.raltatia.datacollection.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

public class ReceiverUtils {
  public static void disableReceiver(@NonNull BroadcastReceiver broadcastReceiver) {
    ComponentName receiver = new ComponentName(RaltaTiaNdcSdk.context, broadcastReceiver.getClass());
    PackageManager pm = RaltaTiaNdcSdk.context.getPackageManager();
    pm.setComponentEnabledSetting(receiver,
      PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
      PackageManager.DONT_KILL_APP);
  }

  public static void enableReceiver(@NonNull BroadcastReceiver broadcastReceiver) {
    ComponentName receiver = new ComponentName(RaltaTiaNdcSdk.context, broadcastReceiver.getClass());
    PackageManager pm = RaltaTiaNdcSdk.context.getPackageManager();
    pm.setComponentEnabledSetting(receiver,
      PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
      PackageManager.DONT_KILL_APP);
  }
}
