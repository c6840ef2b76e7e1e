/*
 * No ad network is reached from this build: the row is inflated from the binding, but no ad
 * content ever comes to fill it.
 */
package com.bribetra.sdk.nativead.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.nativead.NativeAdViewBinding;
import com.bribetra.sdk.nativead.pool.NativeAdWrapper;

/**
 * Holds the view of one native ad, inflated from the binding's layout.
 */
public class NativeAdViewHolder {

    private final NativeAdViewBinding binding;
    private View view = null;

    public NativeAdViewHolder(@NonNull NativeAdViewBinding binding) {
        this.binding = binding;
    }

    /**
     * Null until {@link #inflateView} has run.
     */
    public View getView() {
        return this.view;
    }

    public void inflateView(@NonNull Context context, @Nullable ViewGroup parent) {
        this.view = LayoutInflater.from(context).inflate(this.binding.getLayoutId(), parent, false);
    }

    /**
     * A wrapper carries no ad content here, so the views keep what the layout gives them.
     */
    public void setNativeAd(@Nullable NativeAdWrapper ad) {
    }
}
