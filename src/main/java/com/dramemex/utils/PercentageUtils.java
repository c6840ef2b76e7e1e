/*
 * Converts a value into a percentage of a range, with a rounded int form.
 */
package com.dramemex.utils;

public class PercentageUtils {
    public static float calculate(float value, float total) {
        return calculate(value, 0F, total);
    }

    public static float calculate(float value, float min, float max) {
        // Only the range width is used and min is not subtracted from value; for example value 5,
        // min 0, max 20 gives 25. A zero-width range gives infinity or NaN by float rules.
        return (value / (max - min)) * 100F;
    }

    public static int calculateRound(float value, float total) {
        return calculateRound(value, 0F, total);
    }

    public static int calculateRound(float value, float min, float max) {
        return Math.round(calculate(value, min, max));
    }
}
