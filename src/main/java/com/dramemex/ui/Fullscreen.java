/*
 * Hides or restores the system navigation bar for a view or a window's decor view. For video on
 * API 19 and above, it also sets sticky immersive mode.
 */
package com.dramemex.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;

public class Fullscreen {
    public static boolean hasImmersiveMode() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void hideUi(@NonNull View view, boolean isVideo) {
        int visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // The immersive flag exists only from KitKat. Below that, or for non-video content, only
        // the navigation bar is hidden.
        if (Fullscreen.hasImmersiveMode() && isVideo) {
            visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        view.setSystemUiVisibility(visibility);
    }

    public static void hideUi(@NonNull Window window, boolean isVideo) {
        hideUi(window.getDecorView(), isVideo);
    }

    public static void showUi(@NonNull View view) {
        // Passing 0 clears every system UI flag, including any set by hideUi.
        view.setSystemUiVisibility(0);
    }

    public static void showUi(@NonNull Window window) {
        showUi(window.getDecorView());
    }
}
