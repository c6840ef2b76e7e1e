package com.belbelix.sdk.banner;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.annotation.UiThread;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belbelix.sdk.banner.listeners.BannerAdCallback;
import com.belbelix.sdk.banner.validators.BannerAdValidator;
import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.HierarchyVisibilityChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out {@link BannerAd}s to the host app.
 *
 * Caches {@link BannerAd}s per ad unit and validates a cached {@link BannerAd} before reusing it.
 */
public class BannerAdPool {

    @NonNull
    private static final BannerAdSource bannerAdSource = new BannerAdSource(BannerAdCache.getDefault());

    /**
     * Fixed list of sizes load accepts; anything else throws before an ad is created.
     */
    private static final List<BannerSize> SUPPORTED_BANNER_SIZES = new ArrayList<>(6);

    static {
        initializeSupportedBannerSizes();
    }

    private BannerAdPool() {
    }

    private static void initializeSupportedBannerSizes() {
        SUPPORTED_BANNER_SIZES.add(BannerSize.BANNER_SIZE_320x50);
        SUPPORTED_BANNER_SIZES.add(BannerSize.BANNER_SIZE_728x90);
        SUPPORTED_BANNER_SIZES.add(BannerSize.BANNER_SIZE_300x250);
        SUPPORTED_BANNER_SIZES.add(BannerSize.BANNER_SIZE_468x60);
        SUPPORTED_BANNER_SIZES.add(BannerSize.BANNER_SIZE_160x600);
        SUPPORTED_BANNER_SIZES.add(BannerSize.BANNER_SIZE_300x50);
    }

    /**
     * Returns a {@link BannerAd} for the specified adUnitId and (re)loads it.
     * A new ad is created if no valid cached one exists for the adUnitId.
     *
     * @param activity         the currently running activity
     * @param adUnitId         the id of the ad unit for this banner
     * @param containerView    the view group that will contain the banner
     * @param bannerSize       the banner size to use when loading the ad from the mediation service
     */
    @NonNull
    @RequiresPermission(Manifest.permission.INTERNET)
    @UiThread
    public static BannerAd load(@NonNull Activity activity,
            @NonNull String adUnitId,
            @NonNull ViewGroup containerView,
            @NonNull BannerSize bannerSize) {
        return load(activity, adUnitId, containerView, bannerSize, null);
    }

    /**
     * Returns a {@link BannerAd} for the specified adUnitId and (re)loads it.
     * A new ad is created if no valid cached one exists for the adUnitId.
     *
     * @param activity         the currently running activity
     * @param adUnitId         the id of the ad unit for this banner
     * @param containerView    the view group that will contain the banner
     * @param bannerSize       the banner size to use when loading the ad from the mediation service
     * @param callback         the callback which will provide asynchronous signalling for state transitions
     */
    @NonNull
    @RequiresPermission(Manifest.permission.INTERNET)
    @UiThread
    public static BannerAd load(@NonNull Activity activity,
            @NonNull String adUnitId,
            @NonNull ViewGroup containerView,
            @NonNull BannerSize bannerSize,
            @Nullable BannerAdCallback callback) {
        // check if the banner size is supported
        if (!SUPPORTED_BANNER_SIZES.contains(bannerSize)) {
            throw new IllegalArgumentException("Wrong bannerSize for BannerAd: " + bannerSize);
        }

        // make banner debuggable when the host app is debuggable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // Enabling WebView debugging is process-wide and, once set here, is never turned off
            // by this class.
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // reuse a valid cached banner ad, otherwise create and cache a new one
        BannerAd ad = bannerAdSource.get(adUnitId, new BannerAdValidator(activity, containerView, bannerSize));
        if (ad == null) {
            AdUnitStorage adUnitStorage = AdUnitStorage.getInstance(adUnitId, AdType.BANNER);
            BannerAdImpl bannerAdImpl = new BannerAdImpl(activity, containerView, adUnitId, bannerSize, new RefreshController(), new HierarchyVisibilityChecker(), adUnitStorage);
            // The wrapper, not the raw implementation, is cached and returned, so later lookups
            // get the same object.
            BannerAdAdSourceWrapper wrapper = new BannerAdAdSourceWrapper(bannerAdImpl, bannerAdSource);
            ad = wrapper;
            bannerAdSource.put(wrapper);
        }

        // The callback replaces any earlier one, including with null, even on a reused ad.
        ad.setCallback(callback);
        // Every call triggers a reload, whether the ad was reused or newly created.
        ad.reloadAd();

        return ad;
    }
}
