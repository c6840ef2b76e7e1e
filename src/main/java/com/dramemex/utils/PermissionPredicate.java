package com.dramemex.utils;

import android.app.Activity;

import com.annimon.stream.function.Predicate;

/**
 * True for a permission the activity already holds.
 */
final class PermissionPredicate implements Predicate<String> {
    private final Activity activity;

    PermissionPredicate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean test(String permission) {
        return PermissionUtils.checkGranted(activity, permission);
    }
}
