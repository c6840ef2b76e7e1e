/*
 * Shows a launch hint below an anchor view and counts each display in the "webLaunchTooltipCount"
 * preference. When checkCount is true, display stops once the count reaches four.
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

public class WebLaunchTooltip {
    @NonNull
    private static Tooltip.Builder buildTooltip(@NonNull Context context, @NonNull View anchor) {
        Resources resources = context.getResources();

        Tooltip.ClosePolicy policy = new Tooltip.ClosePolicy().insidePolicy(true, false);
        return new Tooltip.Builder()
                .anchor(anchor, Tooltip.Gravity.BOTTOM)
                .closePolicy(policy, 0)
                .text(resources, R.string.launch_tooltip)
                .build();
    }

    private static boolean isLimitReached(@NonNull Context context) {
        SharedPreferences preferences = Preferences.get(context);
        int count = preferences.getInt("webLaunchTooltipCount", 0);
        // The count starts at 0, so shows 1 to 4 pass the check; after the fourth show the count
        // is 4 and this returns true.
        return (count >= 4);
    }

    private static void incrementCount(@NonNull Context context) {
        SharedPreferences preferences = Preferences.get(context);
        int count = preferences.getInt("webLaunchTooltipCount", 0);

        ++count;
        preferences.edit().putInt("webLaunchTooltipCount", count).apply();
    }

    /**
     * Passing checkCount false ignores the limit but still increments the count, so forced shows
     * also use up the allowance for later checked calls.
     */
    public static Tooltip.TooltipView show(@NonNull View anchor, boolean checkCount) {
        Context context = anchor.getContext();

        if (checkCount && isLimitReached(context)) {
            return null;
        }

        Tooltip.Builder builder = buildTooltip(context, anchor);
        Tooltip.TooltipView view = Tooltip.make(context, builder);
        view.show();

        incrementCount(context);

        return view;
    }
}
