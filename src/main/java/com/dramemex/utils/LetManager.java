/*
 * Passes a permission request result to Let for the given target, then posts the same permission
 * and result arrays as a PermissionEvent.
 */
package com.dramemex.utils;

import android.support.annotation.NonNull;

import com.canelmas.let.Let;
import com.dramemex.events.PermissionEvent;

public class LetManager {
    public static void handle(@NonNull Object target, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Let.handle(target, requestCode, permissions, grantResults);
        PermissionEvent.post(permissions, grantResults);
    }
}
