package com.belbelix.sdk.mediation;

import android.support.annotation.UiThread;

/**
 * One ad network's ad, as the SDK drives it.
 */
public interface MediationAdapter {

    @UiThread
    void loadAd();

    @UiThread
    void interruptLoadAd();

    @UiThread
    void invalidateAd();

    @UiThread
    void onActivityPaused();

    @UiThread
    void onActivityResumed();

    @UiThread
    void onActivityDestroyed();
}
