package com.belbelix.sdk.mediation;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Visible when the view itself is shown and has a size; its parents' clipping is not considered.
 */
public class StandaloneVisibilityChecker implements VisibilityChecker {

    @Override
    public boolean isVisible(@NonNull View view, @NonNull VisibilityOptions options) {
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }
}
