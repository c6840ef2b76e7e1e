/*
 * No ad network is reached from this build: no ad is displayed, so there is nothing to refresh.
 */
package com.bribetra.sdk.nativead.recycler.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.bribetra.sdk.nativead.recycler.NativeAdRecyclerViewAdapter;
import com.bribetra.sdk.nativead.stream.NativeAdStreamLoader;

/**
 * Refreshes the ads an adapter displays in its RecyclerView.
 */
public class AdRefresher<T extends RecyclerView.ViewHolder> {

    public AdRefresher(@NonNull NativeAdRecyclerViewAdapter<T> adapter, @NonNull NativeAdStreamLoader streamLoader,
                       @NonNull AdPositionTracker<T> tracker) {
    }

    public void refresh() {
    }

    public void setRecyclerView(@Nullable RecyclerView recyclerView) {
    }
}
