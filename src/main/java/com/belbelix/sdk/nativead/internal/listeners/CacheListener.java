package com.belbelix.sdk.nativead.internal.listeners;

import android.support.annotation.NonNull;

import com.belbelix.sdk.nativead.model.AdData;

/**
 * The video of a native ad was cached, or failed to be: the ad data with its cache status.
 */
public interface CacheListener {

    void onCacheLoaded(@NonNull AdData adData);

    void onCacheFailed(@NonNull AdData adData);
}
