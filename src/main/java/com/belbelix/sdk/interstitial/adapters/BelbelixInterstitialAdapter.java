package com.belbelix.sdk.interstitial.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbelix.sdk.adapters.HtmlAdView;
import com.belbelix.sdk.interstitial.R;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationAdapter;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationListener;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.network.parsers.Callbacks;

/**
 * The ad server's HTML interstitial: shown full screen in the closable layout
 * ({@code avo_mraid_closable}); its close button ends it.
 */
public class BelbelixInterstitialAdapter implements InterstitialMediationAdapter {

    @NonNull
    private final Activity activity;
    @Nullable
    private final String html;
    @NonNull
    private final Callbacks callbacks;
    @NonNull
    private final InterstitialMediationListener listener;
    @Nullable
    private Dialog dialog;
    private boolean isDestroyed;

    public BelbelixInterstitialAdapter(@NonNull Activity activity, @Nullable String html, @NonNull Callbacks callbacks,
                                       @NonNull InterstitialMediationListener listener) {
        this.activity = activity;
        this.html = html;
        this.callbacks = callbacks;
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        if (TextUtils.isEmpty(html)) {
            listener.onFailedToLoad(AdapterStatus.ERROR);
        } else {
            listener.onBannerLoaded();
        }
    }

    @Override
    public void showAd() {
        if (isDestroyed || dialog != null || html == null) {
            return;
        }
        final ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.avo_mraid_closable, null);
        root.addView(new HtmlAdView(activity, html, new HtmlAdView.ClickListener() {
            @Override
            public void onAdClicked(@NonNull String url) {
                if (!isDestroyed) {
                    listener.onBannerClicked(callbacks.clickUrls, callbacks.impressionUrls);
                }
            }
        }), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                dialog = null;
                if (!isDestroyed) {
                    listener.onBannerClose();
                }
            }
        });
        dialog.show();
        listener.onBannerShow(callbacks.impressionUrls);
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
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityPaused() {
    }

    @Override
    public void onActivityResumed() {
    }

    @Override
    public void onActivityDestroyed() {
        invalidateAd();
    }
}
