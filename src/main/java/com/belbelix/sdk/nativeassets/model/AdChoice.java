package com.belbelix.sdk.nativeassets.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The AdChoices mark of a native ad: its icon and where a click on it goes.
 */
public class AdChoice {

    @NonNull
    public final NativeAdData.AdData.Image icon;
    @Nullable
    public final String clickUrl;

    public AdChoice(@NonNull NativeAdData.AdData.Image icon, @Nullable String clickUrl) {
        this.icon = icon;
        this.clickUrl = clickUrl;
    }

    @Nullable
    public String getClickUrl() {
        return clickUrl;
    }
}
