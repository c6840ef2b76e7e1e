package com.belbelix.sdk.banner.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.belbelix.sdk.adapters.HtmlAdView;
import com.belbelix.sdk.banner.mediation.BannerMediationAdapter;
import com.belbelix.sdk.banner.mediation.BannerMediationListener;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.network.parsers.Callbacks;

/**
 * The ad server's HTML banner, shown in the host's container.
 */
public class BelbelixBannerAdapter implements BannerMediationAdapter {

    @NonNull
    private final Activity activity;
    @NonNull
    private final ViewGroup container;
    @Nullable
    private final String html;
    @NonNull
    private final Callbacks callbacks;
    @NonNull
    private final BannerMediationListener listener;
    @Nullable
    private HtmlAdView view;
    private boolean impressionRegistered;
    private boolean isDestroyed;

    public BelbelixBannerAdapter(@NonNull Activity activity, @NonNull ViewGroup container, @Nullable String html,
                                 @NonNull Callbacks callbacks, @NonNull BannerMediationListener listener) {
        this.activity = activity;
        this.container = container;
        this.html = html;
        this.callbacks = callbacks;
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        if (TextUtils.isEmpty(html)) {
            listener.onFailedToLoad(AdapterStatus.ERROR);
            return;
        }
        view = new HtmlAdView(activity, html, new HtmlAdView.ClickListener() {
            @Override
            public void onAdClicked(@NonNull String url) {
                if (!isDestroyed) {
                    listener.onBannerClicked(callbacks.clickUrls, callbacks.impressionUrls);
                }
            }
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onBannerLoaded();
    }

    @Override
    public void registerImpression() {
        if (!isDestroyed && !impressionRegistered) {
            impressionRegistered = true;
            listener.onBannerShow(callbacks.impressionUrls);
        }
    }

    @Override
    public void interruptLoadAd() {
        if (!isDestroyed) {
            invalidateAd();
            listener.onFailedToLoad(AdapterStatus.ERROR);
        }
    }

    @Override
    public void invalidateAd() {
        isDestroyed = true;
        if (view != null) {
            container.removeView(view);
            view.destroy();
            view = null;
        }
    }

    @Override
    public void onActivityPaused() {
        if (view != null) {
            view.onPause();
        }
    }

    @Override
    public void onActivityResumed() {
        if (view != null) {
            view.onResume();
        }
    }

    @Override
    public void onActivityDestroyed() {
        invalidateAd();
    }
}
