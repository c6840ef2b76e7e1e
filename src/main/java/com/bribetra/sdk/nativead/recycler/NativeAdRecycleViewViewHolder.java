/*
 * Wraps a NativeAdViewHolder so its inflated view can sit in a RecyclerView, and update hands a
 * new NativeAdWrapper to that holder for display.
 */
package com.bribetra.sdk.nativead.recycler;

import android.support.v7.widget.RecyclerView;

import com.bribetra.sdk.nativead.pool.NativeAdWrapper;
import com.bribetra.sdk.nativead.view.NativeAdViewHolder;

public class NativeAdRecycleViewViewHolder extends RecyclerView.ViewHolder {

    private NativeAdViewHolder adViewHolder = null;

    public NativeAdRecycleViewViewHolder(NativeAdViewHolder adViewHolder) {
        super(adViewHolder.getView());
        this.adViewHolder = adViewHolder;
    }

    public void update(NativeAdWrapper ad) {
        this.adViewHolder.setNativeAd(ad);
    }
}
