/*
 * No ad network is reached from this build: load() never gets an ad and reports a load error.
 */
package com.bribetra.sdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * View of a banner ad, made by {@link BribeTra.Banner#createView}.
 */
public class BannerView extends View {

    private BribeTraBannerEventListener eventListener = null;

    BannerView(@NonNull Context context) {
        super(context);
    }

    public void destroy() {
        this.eventListener = null;
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * There is no ad server to load from, so the listener is told at once that loading failed.
     */
    public void load() {
        if (this.eventListener != null) {
            this.eventListener.onLoadError(this, "No ad server");
        }
    }

    public void setEventListener(@Nullable BribeTraBannerEventListener listener) {
        this.eventListener = listener;
    }
}
