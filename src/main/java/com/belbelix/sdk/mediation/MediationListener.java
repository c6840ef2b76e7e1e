package com.belbelix.sdk.mediation;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * What an adapter reports of its ad.
 */
public interface MediationListener {

    void onStartLoad();

    void onBannerLoaded();

    void onFailedToLoad(@NonNull AdapterStatus status);

    void onBannerClose();

    void onBannerShow(@NonNull List<String> impressionUrls);

    void onBannerClicked(@NonNull List<String> clickUrls, @NonNull List<String> impressionUrls);
}
