/*
 * Answers the SDK's permission checks through one lazily created singleton. The constructor reads
 * the app's target SDK and picks an evaluator once. Every check then goes through that evaluator,
 * and the location and Wi-Fi scan helpers combine single checks; any result other than
 * PERMISSION_GRANTED counts as not granted.
 */
package com.raltatia.datacollection.permissions;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

public class PermissionsManager {
    @NonNull
    private final PermissionsEvaluator evaluator;

    private static final class SingletonHolder {
        private static final PermissionsManager instance = new PermissionsManager((byte) 0);
    }

    private PermissionsManager() {
        // Creating the provider records the app's target SDK
        new TargetSdkProvider();
        // PermissionChecker is used only when the device runs API 23 or later and the target SDK
        // is known and 22 or below, for example target 22 on API 26. Otherwise ContextCompat is
        // used. The choice stays fixed for the singleton's lifetime.
        this.evaluator = (TargetSdkProvider.targetSdk == -1 || TargetSdkProvider.targetSdk > 22 || Build.VERSION.SDK_INT < 23) ? new PermissionsEvaluatorWithContextCompat() : new PermissionsEvaluatorWithPermissionChecker();
    }

    PermissionsManager(byte b) {
        this();
    }

    @NonNull
    public static PermissionsManager getInstance() {
        return SingletonHolder.instance;
    }

    public final boolean isPermissionGranted(String permission) {
        return this.evaluator.evaluatePermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public final int evaluatePermission(String permission) {
        return this.evaluator.evaluatePermission(permission);
    }

    public final boolean isLocationPermissionGranted() {
        return isPermissionGranted("android.permission.ACCESS_FINE_LOCATION") || isPermissionGranted("android.permission.ACCESS_COARSE_LOCATION");
    }

    public final boolean canScanForWifiNetworks() {
        return isPermissionGranted("android.permission.CHANGE_WIFI_STATE") && isLocationPermissionGranted();
    }
}
