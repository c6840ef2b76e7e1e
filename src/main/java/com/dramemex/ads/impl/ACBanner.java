/*
 * Holds at most one SDK banner view: onLoadBanner creates and starts loading it only when none
 * exists, and onDestroyBanner destroys and forgets it so a later load starts afresh. Both the
 * generic error and the load error end in onBannerFailed, while clicks and successful loads go to
 * their own base callbacks.
 */
package com.dramemex.ads.impl;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.bribetra.sdk.BribeTra;
import com.bribetra.sdk.BribeTraBannerEventListener;
import com.bribetra.sdk.BannerView;
import com.dramemex.ads.interfaces.Banner;

/**
 * Banner backed by the BribeTra SDK; each SDK event is mapped to the base class callbacks.
 */
public class ACBanner extends Banner {

    private final BribeTraBannerEventListener eventListener = new BribeTraBannerEventListener() {

        @Override
        public void onAdClicked(final BannerView view) {
            onBannerClicked();
        }

        @Override
        public void onAdLoaded(final BannerView view) {
            onBannerLoaded(view);
        }

        @Override
        public void onAdShown(final BannerView view) {
            // Do nothing
        }

        @Override
        public void onError(final BannerView view, final String errorReason) {
            onBannerFailed();
        }

        @Override
        public void onLoadError(final BannerView view, final String errorReason) {
            onBannerFailed();
        }

    };

    /**
     * Null before the first load and after destroy.
     */
    private BannerView bannerView;

    public ACBanner(@NonNull final Context context) {
        super(context);
    }

    public ACBanner(
            @NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    public ACBanner(
            @NonNull final Context context, @Nullable final AttributeSet attrs,
            @AttrRes final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isReady() {
        // Assumes a load has happened: while bannerView is null this throws NullPointerException.
        return bannerView.isLoaded();
    }

    @NonNull
    protected BannerView onCreateBanner(@NonNull final Context context) {
        // Uses the BANNER_AUTO size, and the shared listener is attached here, before onLoadBanner
        // calls load, so load events reach it.
        final BannerView view = BribeTra.Banner.createView(context, BribeTra.Banner.Size.BANNER_AUTO);
        view.setEventListener(eventListener);
        return view;
    }

    @Override
    protected void onDestroyBanner() {
        if (bannerView == null) {
            return;
        }

        bannerView.destroy();
        // Cleared so the next onLoadBanner builds a new view instead of returning early.
        bannerView = null;
    }

    @Override
    protected void onLoadBanner(@NonNull Context context) {
        // Repeated load calls keep the existing banner rather than creating another view.
        if (bannerView != null) {
            return;
        }

        bannerView = onCreateBanner(context);
        bannerView.load();
    }

}
