/*
 * Staggered grid layout manager, vertical by default, that keeps its span count matched to a fixed
 * column width. It listens for global layout passes on the view tree only while attached to a
 * window. After each pass it recomputes how many columns fit and applies the count only when it
 * differs.
 */
package com.dramemex.recycler;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewTreeObserver;

public class StaggeredGridAutofitLayoutManager extends StaggeredGridLayoutManager implements ViewTreeObserver.OnGlobalLayoutListener {
    private int columnWidth;

    public StaggeredGridAutofitLayoutManager(int columnWidth) {
        super(1, StaggeredGridLayoutManager.VERTICAL);
        this.columnWidth = columnWidth;
    }

    @NonNull
    public static StaggeredGridAutofitLayoutManager createFromResource(@NonNull Context context, @DimenRes int columnWidth) {
        // The dimension resource is converted to whole pixels before it is used as the column
        // width.
        return new StaggeredGridAutofitLayoutManager(context.getResources().getDimensionPixelSize(columnWidth));
    }

    private int computeSpanCount() {
        int width;
        if (getOrientation() == RecyclerView.VERTICAL) {
            width = getWidth() - getPaddingRight() - getPaddingLeft();
        } else {
            //noinspection SuspiciousNameCombination
            width = getHeight() - getPaddingTop() - getPaddingBottom();
        }
        // With 1000 px of usable width and 240 px columns this gives 4 spans; when not even one
        // column fits, the count stays at 1.
        int spanCount = width / this.columnWidth;
        return Math.max(1, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removing the listener on detach stops the detached view's tree from calling back into
        // this manager.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int newSpanCount = computeSpanCount();
        int spanCount = getSpanCount();
        if (newSpanCount > 0 && newSpanCount != spanCount) {
            setSpanCount(newSpanCount);
        }
    }
}
