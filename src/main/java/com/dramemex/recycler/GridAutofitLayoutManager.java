/*
 * Grid layout manager that picks its span count from a fixed column width, fitting as many columns
 * as the usable width allows, or the usable height for horizontal layouts. Constructors start with
 * one span and store the column width. The real count is computed lazily in onLayoutChildren once
 * the view has a size. setColumnWidth sets the flag for recomputation, and one successful update
 * clears it.
 */
package com.dramemex.recycler;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

public class GridAutofitLayoutManager extends GridLayoutManager {
    private boolean needsSpanUpdate = true;
    private int columnWidth;

    public GridAutofitLayoutManager(@NonNull Context context, int columnWidth) {
        super(context, 1);
        setColumnWidth(resolveColumnWidth(context, columnWidth));
    }

    public GridAutofitLayoutManager(@NonNull Context context, int columnWidth, int orientation, boolean reverseLayout) {
        super(context, 1, orientation, reverseLayout);
        setColumnWidth(resolveColumnWidth(context, columnWidth));
    }

    private int computeSpanCount() {
        int width;
        if (getOrientation() == RecyclerView.VERTICAL) {
            width = getWidth() - getPaddingRight() - getPaddingLeft();
        } else {
            //noinspection SuspiciousNameCombination
            width = getHeight() - getPaddingTop() - getPaddingBottom();
        }
        // Example: 1080 px wide with 16 px padding on each side and 300 px columns gives 1048 /
        // 300 = 3 spans, and anything narrower than one column still gets 1.
        int spanCount = width / this.columnWidth;
        return Math.max(1, spanCount);
    }

    private int resolveColumnWidth(Context context, int columnWidth) {
        if (columnWidth <= 0) {
            // Non-positive widths fall back to 48dp in pixels, for example 96 px at density 2.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        }
        return columnWidth;
    }

    @NonNull
    public static GridAutofitLayoutManager createFromResource(@NonNull Context context, @DimenRes int columnWidth) {
        return new GridAutofitLayoutManager(context, context.getResources().getDimensionPixelSize(columnWidth));
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Before measuring, the width or height is 0, so the flag stays set and the next layout
        // pass tries again.
        if (this.needsSpanUpdate && this.columnWidth > 0 && getWidth() > 0 && getHeight() > 0) {
            int spanCount = computeSpanCount();
            setSpanCount(spanCount);
            this.needsSpanUpdate = false;
        }

        super.onLayoutChildren(recycler, state);
    }

    public void setColumnWidth(int columnWidth) {
        if (columnWidth > 0 && columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth;
            this.needsSpanUpdate = true;
        }
    }
}
