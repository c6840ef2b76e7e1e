package com.belbelix.sdk.nativeassets;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belbelix.sdk.base.Ad;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;

import java.util.Collection;

/**
 * A native ad whose assets (title, text, images) the host lays out itself, registering the views
 * that count its impression and clicks.
 */
public interface NativeAssetsAd extends Ad {

    void destroy();

    @Nullable
    NativeAssetsAdCallback getCallback();

    void setCallback(@Nullable NativeAssetsAdCallback callback);

    @NonNull
    NativeAssetsConfig getConfig();

    void registerAdChoiceViewForClick(@NonNull View adChoicesIconImageView);

    void registerViewForImpression(@NonNull View view);

    void registerViewsForClick(@NonNull Collection<View> views);

    void unregisterViews();
}
