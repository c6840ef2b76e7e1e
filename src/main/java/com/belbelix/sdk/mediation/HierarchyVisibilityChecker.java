package com.belbelix.sdk.mediation;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * Visible when the view and its parents are shown and enough of its area is left after the
 * parents' clipping.
 */
public class HierarchyVisibilityChecker implements VisibilityChecker {

    @Override
    public boolean isVisible(@NonNull View view, @NonNull VisibilityOptions options) {
        if (!view.isShown()) {
            return false;
        }
        final long area = (long) view.getWidth() * view.getHeight();
        final Rect rect = new Rect();
        if (area <= 0 || !view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return (long) rect.width() * rect.height() * 100 >= area * options.minVisiblePercent;
    }
}
