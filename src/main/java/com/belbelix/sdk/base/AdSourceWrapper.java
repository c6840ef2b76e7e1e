package com.belbelix.sdk.base;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * An ad as its source hands it out: every call goes to the ad, and a destroyed activity also
 * takes the ad out of the source.
 */
public abstract class AdSourceWrapper<T extends Ad & LifecycleCallback> implements Ad, LifecycleCallback {

    @NonNull
    protected final T ad;
    @NonNull
    private final AdSource<T, ? extends T> adSource;

    protected AdSourceWrapper(@NonNull T ad, @NonNull AdSource<T, ? extends T> adSource) {
        this.ad = ad;
        this.adSource = adSource;
    }

    @NonNull
    @Override
    public String getAdUnitId() {
        return ad.getAdUnitId();
    }

    @NonNull
    @Override
    public Context getContext() {
        return ad.getContext();
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void reloadAd() {
        ad.reloadAd();
    }

    @Override
    public void onActivityDestroyed() {
        adSource.remove(ad.getAdUnitId());
        ad.onActivityDestroyed();
    }

    @Override
    public void onActivityPaused() {
        ad.onActivityPaused();
    }

    @Override
    public void onActivityResumed() {
        ad.onActivityResumed();
    }
}
