/*
 * Blends two colors channel by channel in RGB.
 */
package com.telratro.socialbuttons.utils;

import android.graphics.Color;

public class Utils {

    public static int blendColors(int from, int to, float ratio) {
        final float inverseRatio = 1f - ratio;
        // ratio weights from and 1-ratio weights to. Values are truncated, so 255*0.8 + 0*0.2
        // gives 204. Alpha is dropped because Color.rgb builds an opaque color.
        final float r = Color.red(from) * ratio + Color.red(to) * inverseRatio;
        final float g = Color.green(from) * ratio + Color.green(to) * inverseRatio;
        final float b = Color.blue(from) * ratio + Color.blue(to) * inverseRatio;
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
