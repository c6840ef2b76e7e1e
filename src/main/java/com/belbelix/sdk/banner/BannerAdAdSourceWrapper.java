package com.belbelix.sdk.banner;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.base.AdSource;
import com.belbelix.sdk.base.AdSourceWrapper;
import com.belbelix.sdk.mediation.BannerSize;

/**
 * Delegates every BannerAd call to the wrapped ad, while the base wrapper keeps the AdSource that
 * produced it so the pool can track the instance.
 */
class BannerAdAdSourceWrapper extends AdSourceWrapper<BannerAd> implements BannerAd {

    /**
     * Instantiates a new Banner ad source wrapper.
     *
     * @param base The {@link BannerAd} instance to use and operate upon
     * @param adSource The {@link AdSource} which produced this {@link BannerAd} instance
     */
    BannerAdAdSourceWrapper(@NonNull BannerAd base,
            @NonNull AdSource<BannerAd, ? extends BannerAd> adSource) {
        super(base, adSource);
    }

    @NonNull
    @Override
    public BannerSize getBannerSize() {
        return ad.getBannerSize();
    }

    @Nullable
    @Override
    public BannerAdCallback getCallback() {
        return ad.getCallback();
    }

    @NonNull
    @Override
    public ViewGroup getContainerView() {
        return ad.getContainerView();
    }

    @Override
    public boolean isAutoRefreshEnabled() {
        return ad.isAutoRefreshEnabled();
    }

    @Override
    public void setAutoRefreshEnabled(boolean autoRefreshEnabled) {
        ad.setAutoRefreshEnabled(autoRefreshEnabled);
    }

    @Override
    public void setCallback(@Nullable BannerAdCallback callback) {
        ad.setCallback(callback);
    }

}
