/*
 * Collects one TelephonyManager per distinct active SIM subscription, and maps a TelephonyManager
 * back to its SubscriptionInfo by comparing the SIM serial number with the ICC ID.
 * loadTelephonyManagers fills the shared telephonyManagers list and reuses it on later calls while
 * it is non-empty. getTelephonyManagers gives callers a copy. The list starts with the default
 * TelephonyManager from the SDK context. It grows past that one entry only when READ_PHONE_STATE
 * is granted, the API level is at least N, and two or more subscriptions are active.
 */
package com.raltatia.datacollection.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.permissions.PermissionsManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MultiSimUtils {
  /**
   * The cache filled by loadTelephonyManagers. It is a CopyOnWriteArrayList and is never
   * reassigned after construction.
   */
  private List<TelephonyManager> telephonyManagers;
  private PermissionsManager permissionsManager;
  private SubscriptionManager subscriptionManager;

  public MultiSimUtils(PermissionsManager permissionsManager, SubscriptionManager subscriptionManager) {
    this.permissionsManager = permissionsManager;
    this.subscriptionManager = subscriptionManager;
    this.telephonyManagers = new CopyOnWriteArrayList<>();
  }

  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.N)
  public final synchronized List<TelephonyManager> getTelephonyManagers() {
    // Returns a copy so callers cannot add to or remove from the cache.
    return new ArrayList<>(loadTelephonyManagers());
  }

  @SuppressLint("MissingPermission")
  @RequiresApi(api = Build.VERSION_CODES.N)
  private synchronized List<TelephonyManager> loadTelephonyManagers() {
    // A non-empty cache is returned as is, so the subscription list is read only once per
    // instance.
    if (telephonyManagers != null && !telephonyManagers.isEmpty()) {
      return telephonyManagers;
    }

    int subscriptionsCount;

    // Returns the still-empty list, so a later call tries again once the context is set.
    if (RaltaTiaNdcSdk.context == null) {
      return telephonyManagers;
    }

    TelephonyManager firstTelephonyManager =
      (TelephonyManager) RaltaTiaNdcSdk.context.getSystemService(Context.TELEPHONY_SERVICE);
    if (firstTelephonyManager == null) {
      return telephonyManagers;
    }

    // Added before the permission check, so without READ_PHONE_STATE the cache holds just this one
    // manager from then on.
    telephonyManagers.add(firstTelephonyManager);

    if (!permissionsManager.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
      return telephonyManagers;
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      return telephonyManagers;
    }

    subscriptionsCount = subscriptionManager.getActiveSubscriptionInfoCount();

    if (subscriptionsCount < 2) { //only one sim card on the device
      return telephonyManagers;
    }

    // A set, so a subscription id that appears twice creates only one manager.
    final Set<Integer> subscriptionInfoIndexes = new HashSet<>();

    List<SubscriptionInfo> activeSubscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
    if (activeSubscriptionInfos == null) {
      return telephonyManagers;
    }

    for (SubscriptionInfo activeSubscriptionInfo : activeSubscriptionInfos) {
      subscriptionInfoIndexes.add(activeSubscriptionInfo.getSubscriptionId());
    }

    TelephonyManager targetTelephonyManager;
    // Used below to skip a per-subscription manager that reports the same subscriber id as the
    // default one.
    String firstDeviceId = firstTelephonyManager.getSubscriberId();

    for (Integer subscriptionInfoIndex : subscriptionInfoIndexes) {

      //API Level >= 24
      targetTelephonyManager = firstTelephonyManager.createForSubscriptionId(subscriptionInfoIndex);

      // Relies on TelephonyManager.equals to skip managers already in the list.
      if (telephonyManagers.contains(targetTelephonyManager)) {
        continue;
      }

      boolean differentDevice;
      String deviceId = targetTelephonyManager.getSubscriberId();

      // When either subscriber id is null the two cannot be compared, so the manager is kept as a
      // separate SIM.
      if (firstDeviceId == null || deviceId == null) {
        differentDevice = true;
      } else {
        differentDevice = !firstDeviceId.equals(deviceId);
      }

      if (differentDevice) {
        telephonyManagers.add(targetTelephonyManager);
      }
    }

    return telephonyManagers;
  }

  /**
   * Get a current subscription info matching the provided TelephonyManager
   *
   * @param telephonyManager a TelephonyManager corresponding to the sim for which
   *                         subscription is sought
   * @return the subscription corresponding to the sought sim
   */
  @Nullable
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
  public final SubscriptionInfo findSubscriptionInfo(@NonNull TelephonyManager telephonyManager) {
    // Returns null without permission, without a SubscriptionManager, or with no active list.
    // Otherwise it returns the first active subscription whose ICC ID matches.
    if (!permissionsManager.isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
      return null;
    }

    if (subscriptionManager == null) {
      return null;
    }

    List<SubscriptionInfo> activeSubscriptionInfos = subscriptionManager.getActiveSubscriptionInfoList();
    if (activeSubscriptionInfos == null) {
      return null;
    }

    SubscriptionInfo subscriptionInfo;

    for (SubscriptionInfo activeSubscriptionInfo : activeSubscriptionInfos) {
      subscriptionInfo = activeSubscriptionInfo;

      if (matchesSubscription(telephonyManager, subscriptionInfo)) {
        return subscriptionInfo;
      }
    }

    return null;
  }

  @SuppressLint("MissingPermission")
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
  private static boolean matchesSubscription(@NonNull TelephonyManager telephonyManager, @NonNull SubscriptionInfo subscriptionInfo) {
    try {
      // A null serial number (NullPointerException) or missing permission (SecurityException)
      // counts as no match.
      return telephonyManager.getSimSerialNumber().equals(subscriptionInfo.getIccId());
    } catch (NullPointerException | SecurityException e) {
      return false;
    }
  }
}
