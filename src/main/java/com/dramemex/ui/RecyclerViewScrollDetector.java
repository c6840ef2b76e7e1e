/*
 * Reports vertical RecyclerView scrolls larger than a threshold as up or down calls.
 */
package com.dramemex.ui;

import android.support.v7.widget.RecyclerView;

public abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
    private int scrollThreshold;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The threshold starts at 0, so any nonzero dy passes. Moves equal to the threshold are
        // ignored.
        if (Math.abs(dy) <= scrollThreshold) {
            return;
        }

        // A positive dy triggers onScrollUp, and a negative dy triggers onScrollDown.
        if (dy > 0) {
            onScrollUp();
        } else {
            onScrollDown();
        }
    }

    protected abstract void onScrollDown();

    protected abstract void onScrollUp();

    public void setScrollThreshold(int threshold) {
        this.scrollThreshold = threshold;
    }
}
