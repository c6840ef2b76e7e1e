package com.belbelix.sdk.mediation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A client ad network's entry: its name, whether its SDK is present, and its adapter builders'
 * class names.
 */
public interface MediationConfig {

    @NonNull
    String name();

    boolean available();

    @Nullable
    String getBannerAdapterBuilder();

    @Nullable
    String getVideoAdapterBuilder();
}
