/*
 * Checks a permission against the SDK's stored context with ContextCompat.checkSelfPermission and
 * returns that result code unchanged to PermissionsManager.
 */
package com.raltatia.datacollection.permissions;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

public class PermissionsEvaluatorWithContextCompat implements PermissionsEvaluator {

    @Override
    public final int evaluatePermission(@NonNull String permission) {
        return ContextCompat.checkSelfPermission(RaltaTiaNdcSdk.context, permission);
    }
}
