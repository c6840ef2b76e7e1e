/*
 * Checks a permission against the SDK's stored context with PermissionChecker.checkSelfPermission,
 * returning its code unchanged; chosen for target SDK 22 or below on API 23+.
 */
package com.raltatia.datacollection.permissions;

import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

public class PermissionsEvaluatorWithPermissionChecker implements PermissionsEvaluator {

    @Override
    public final int evaluatePermission(@NonNull String permission) {
        return PermissionChecker.checkSelfPermission(RaltaTiaNdcSdk.context, permission);
    }
}
