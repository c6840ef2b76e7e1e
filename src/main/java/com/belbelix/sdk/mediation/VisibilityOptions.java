package com.belbelix.sdk.mediation;

import android.support.annotation.IntRange;

/**
 * How much of a view must show for it to count as visible, in percent of its area.
 */
public class VisibilityOptions {

    public final int minVisiblePercent;

    public VisibilityOptions(@IntRange(from = 0, to = 100) int minVisiblePercent) {
        this.minVisiblePercent = minVisiblePercent;
    }
}
