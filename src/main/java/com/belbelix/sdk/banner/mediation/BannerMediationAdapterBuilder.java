package com.belbelix.sdk.banner.mediation;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.view.ViewGroup;

import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationConfig;
import com.belbelix.sdk.mediation.MediationLogger;

/**
 * Builds a client network's banner adapter; a network's config names its class.
 */
public interface BannerMediationAdapterBuilder {

    @NonNull
    @UiThread
    BannerMediationAdapter build(@NonNull Activity activity,
                                 @NonNull ViewGroup container,
                                 @NonNull MediationConfig config,
                                 @NonNull AdRequestData requestData,
                                 @NonNull BannerMediationListener listener,
                                 @NonNull MediationLogger logger) throws InvalidConfigurationException;
}
