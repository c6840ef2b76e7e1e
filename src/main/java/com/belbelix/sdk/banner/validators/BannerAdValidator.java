package com.belbelix.sdk.banner.validators;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.belbelix.sdk.banner.BannerAd;
import com.belbelix.sdk.base.validators.AdSourceValidator;
import com.belbelix.sdk.mediation.BannerSize;

/**
 * A kept banner is handed out again only for the same activity, container and size.
 */
public class BannerAdValidator implements AdSourceValidator<BannerAd> {

    @NonNull
    private final Activity activity;
    @NonNull
    private final ViewGroup containerView;
    @NonNull
    private final BannerSize bannerSize;

    public BannerAdValidator(@NonNull Activity activity, @NonNull ViewGroup containerView, @NonNull BannerSize bannerSize) {
        this.activity = activity;
        this.containerView = containerView;
        this.bannerSize = bannerSize;
    }

    @Override
    public boolean isValid(@NonNull BannerAd ad) {
        return ad.getContext() == activity && ad.getContainerView() == containerView && ad.getBannerSize() == bannerSize;
    }
}
