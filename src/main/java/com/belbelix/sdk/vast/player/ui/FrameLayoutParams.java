/*
 * Builder for FrameLayout.LayoutParams. Width and height must be set, or build throws
 * IllegalArgumentException naming the missing one; gravity is applied only when given.
 */
package com.belbelix.sdk.vast.player.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

public class FrameLayoutParams {

    @Nullable
    private Integer width;

    @Nullable
    private Integer height;

    @Nullable
    private Integer gravity;

    @NonNull
    public FrameLayout.LayoutParams build() {
        if (width == null) {
            throw new IllegalArgumentException("width");
        }
        if (height == null) {
            throw new IllegalArgumentException("height");
        }
        // Width and height go straight to FrameLayout.LayoutParams, so they can be pixel sizes or
        // its MATCH_PARENT and WRAP_CONTENT constants.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // Without a gravity the params keep FrameLayout's default gravity.
        if (gravity != null) {
            params.gravity = gravity;
        }
        return params;
    }

    @NonNull
    public FrameLayoutParams setGravity(@Nullable Integer value) {
        gravity = value;
        return this;
    }

    @NonNull
    public FrameLayoutParams setHeight(@Nullable Integer value) {
        height = value;
        return this;
    }

    @NonNull
    public FrameLayoutParams setWidth(@Nullable Integer value) {
        width = value;
        return this;
    }

}
