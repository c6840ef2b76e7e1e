/*
 * Builder for RelativeLayout.LayoutParams. The setters and addRule calls record values in nullable
 * fields and collections. build requires width and height, then applies the plain rules, then the
 * rules with values, then whichever margins were set, and unset margins keep the layout params'
 * default of zero.
 */
package com.belbelix.sdk.vast.player.ui;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RelativeLayoutParams {

    @Nullable
    private Integer width;

    @Nullable
    private Integer height;

    @Nullable
    private Integer leftMargin;

    @Nullable
    private Integer rightMargin;

    @Nullable
    private Integer topMargin;

    @Nullable
    private Integer bottomMargin;

    /**
     * Rules without a value, held in a set, so adding the same rule twice applies it once.
     */
    @Nullable
    private Set<Integer> rules;

    /**
     * Rules with a value, keyed by rule, so a second call for the same rule replaces the earlier
     * value.
     */
    @Nullable
    private Map<Integer, Integer> ruleValues;

    /**
     * The rule must not be null, because build unboxes each entry to an int, which fails on null.
     */
    @NonNull
    public RelativeLayoutParams addRule(@Nullable Integer rule) {
        if (rules == null) {
            rules = new HashSet<>();
        }
        rules.add(rule);
        return this;
    }

    @SuppressLint("UseSparseArrays")
    @NonNull
    public RelativeLayoutParams addRule(@Nullable Integer rule, int value) {
        if (ruleValues == null) {
            ruleValues = new HashMap<>();
        }
        ruleValues.put(rule, value);
        return this;
    }

    @NonNull
    public RelativeLayout.LayoutParams build() {
        if (width == null) {
            throw new IllegalArgumentException("width");
        }
        if (height == null) {
            throw new IllegalArgumentException("height");
        }

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (rules != null) {
            if (!rules.isEmpty()) {
                // Set and map iteration order is unspecified. Rules with values are applied after
                // the plain ones, so a rule added both ways ends up with its value from the map.
                for (final int rule : rules) {
                    params.addRule(rule);
                }
            }
        }
        if (ruleValues != null) {
            if (!ruleValues.isEmpty()) {
                for (final int rule : ruleValues.keySet()) {
                    params.addRule(rule, ruleValues.get(rule));
                }
            }
        }
        // Margins are written only when set; an unset margin stays at the default.
        if (leftMargin != null) {
            params.leftMargin = leftMargin;
        }
        if (rightMargin != null) {
            params.rightMargin = rightMargin;
        }
        if (topMargin != null) {
            params.topMargin = topMargin;
        }
        if (bottomMargin != null) {
            params.bottomMargin = bottomMargin;
        }
        return params;
    }

    @NonNull
    public RelativeLayoutParams setBottomMargin(@Nullable Integer value) {
        bottomMargin = value;
        return this;
    }

    @NonNull
    public RelativeLayoutParams setHeight(@Nullable Integer value) {
        height = value;
        return this;
    }

    @NonNull
    public RelativeLayoutParams setLeftMargin(@Nullable Integer value) {
        leftMargin = value;
        return this;
    }

    @NonNull
    public RelativeLayoutParams setRightMargin(@Nullable Integer value) {
        rightMargin = value;
        return this;
    }

    @NonNull
    public RelativeLayoutParams setTopMargin(@Nullable Integer value) {
        topMargin = value;
        return this;
    }

    @NonNull
    public RelativeLayoutParams setWidth(@Nullable Integer value) {
        width = value;
        return this;
    }
}
