/*
 * Shows a hint tooltip above an anchor view once per preferences store. A "listsTooltipShown" flag
 * in Preferences is read before showing and set immediately afterwards.
 */
package com.dramemex.tooltips;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;

import com.dramemex.R;
import com.dramemex.preferences.Preferences;

import it.sephiroth.android.library.tooltip.Tooltip;

public class ListsTooltip {
    @NonNull
    private static Tooltip.Builder buildTooltip(@NonNull Context context, @NonNull View anchor) {
        Resources resources = context.getResources();

        // The tooltip is drawn above the anchor with no overlay and floats using the default
        // animation. Its text and style come from app resources.
        return new Tooltip.Builder()
                .anchor(anchor, Tooltip.Gravity.TOP)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_INSIDE_CONSUME, 0)
                .withOverlay(false)
                .withStyleId(R.style.Wiseplay_Tooltip)
                .text(resources, R.string.tooltip_lists)
                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT);
    }

    private static boolean wasShown(@NonNull Context context) {
        SharedPreferences preferences = Preferences.get(context);
        return preferences.getBoolean("listsTooltipShown", false);
    }

    private static void markShown(@NonNull Context context) {
        SharedPreferences.Editor editor = Preferences.getEditor(context);
        // apply writes asynchronously, but the in-memory preferences see the true value at once,
        // so a second show call returns null right away.
        editor.putBoolean("listsTooltipShown", true).apply();
    }

    /**
     * Returns null when the tooltip was shown before. The flag is set as soon as the tooltip is
     * shown, not when it is closed, so it never appears again even if the user never reads it.
     */
    public static Tooltip.TooltipView show(@NonNull Context context, @NonNull View anchor) {
        if (wasShown(context)) {
            return null;
        }

        Tooltip.Builder builder = buildTooltip(context, anchor);
        Tooltip.TooltipView view = Tooltip.make(context, builder);
        view.show();

        markShown(context);
        return view;
    }
}
