/*
 * No ad network is reached from this build: there is no ad to request for upcoming slots, so
 * nothing is tracked.
 */
package com.bribetra.sdk.nativead.recycler.helper;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.bribetra.sdk.nativead.stream.NativeAdStreamLoader;

/**
 * Follows which rows the RecyclerView requests and binds.
 */
public class AdPositionTracker<T extends RecyclerView.ViewHolder> {

    public AdPositionTracker(@NonNull NativeAdStreamLoader streamLoader) {
    }

    public void onItemBound(int position) {
    }

    public void onItemRequested(int position) {
    }
}
