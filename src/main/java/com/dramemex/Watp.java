package com.dramemex;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

/**
 * Entry points the activities go through to check themselves, start activities and set their
 * content.
 */
public class Watp {

    /**
     * Runs before the activity's own onCreate; there is nothing to check here.
     */
    public static void verify(@NonNull Activity activity) {
    }

    public static void startActivity(@NonNull Activity activity, @NonNull Intent intent) {
        activity.startActivity(intent);
    }

    public static void setContentView(@NonNull Activity activity, @LayoutRes int layout) {
        activity.setContentView(layout);
    }
}
