package com.belbelix.sdk.base;

/**
 * The host activity's lifecycle, which the host hands to its ads.
 */
public interface LifecycleCallback {

    void onActivityDestroyed();

    void onActivityPaused();

    void onActivityResumed();
}
