package com.belbelix.sdk.base;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * An ad of one ad unit.
 */
public interface Ad {

    @NonNull
    String getAdUnitId();

    @NonNull
    Context getContext();

    boolean isReady();

    void reloadAd();
}
