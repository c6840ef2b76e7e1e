/*
 * Checks runtime permissions and requests only the ones still needed. requestIfNeeded drops
 * permissions matched by a PermissionPredicate built from the activity. It collects the rest into
 * a String array through PermissionIntFunction and asks ActivityCompat for them under
 * REQUEST_CODE.
 */
package com.dramemex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.annimon.stream.Stream;
import com.dramemex.WiseApplication;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PermissionUtils {
    /**
     * Sent with every request made here; the activity's onRequestPermissionsResult receives it
     * back and must match it.
     */
    public static final int REQUEST_CODE = 200;

    static final boolean checkGranted(@NonNull Activity activity, String permission) {
        return isGranted(activity, permission);
    }

    static final String[] newStringArray(int size) {
        return new String[size];
    }

    public static boolean isGranted(@NonNull Context context, @NonNull String permission) {
        int permissionState = ContextCompat.checkSelfPermission(context, permission);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Uses the WiseApplication instance as the context, so it works without an activity.
     */
    public static boolean isGranted(@NonNull String permission) {
        return isGranted(WiseApplication.getInstance(), permission);
    }

    public static boolean requestIfNeeded(@NonNull Activity activity, @NonNull String permission) {
        List<String> permissions = Collections.singletonList(permission);
        return requestIfNeeded(activity, permissions);
    }

    public static boolean requestIfNeeded(@NonNull Activity activity, @NonNull Collection<String> permissions) {
        String[] permissionArray = Stream.of(permissions).filterNot(new PermissionPredicate(activity))
                .toArray(PermissionIntFunction.INSTANCE);
        // False means nothing was left to request and no system dialog was shown; true only means
        // the request was issued, not that it was granted.
        if (permissionArray.length == 0) {
            return false;
        }

        ActivityCompat.requestPermissions(activity, permissionArray, REQUEST_CODE);
        return true;
    }
}
