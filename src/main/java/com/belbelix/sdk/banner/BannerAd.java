package com.belbelix.sdk.banner;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.base.LifecycleCallback;
import com.belbelix.sdk.mediation.BannerSize;

/**
 * A banner shown in the host's container view; instances come from {@link BannerAdPool}.
 */
public interface BannerAd extends Ad, LifecycleCallback {

    @NonNull
    BannerSize getBannerSize();

    @Nullable
    BannerAdCallback getCallback();

    @NonNull
    ViewGroup getContainerView();

    boolean isAutoRefreshEnabled();

    void setAutoRefreshEnabled(boolean enabled);

    void setCallback(@Nullable BannerAdCallback callback);
}
