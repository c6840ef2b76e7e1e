package com.belbelix.sdk.interstitial.mediation;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationLogger;

import java.util.Collections;
import java.util.Set;

/**
 * Client networks for interstitials. A network's config names builders for banners and videos
 * only, so no client network serves interstitials: every such command is refused and none is
 * announced to the server.
 */
public final class InterstitialMediationAdapterRegistry {

    private InterstitialMediationAdapterRegistry() {
    }

    @NonNull
    @UiThread
    public static InterstitialMediationAdapter build(@NonNull String adapterName, @NonNull Activity activity,
                                                     @NonNull AdRequestData requestData,
                                                     @NonNull InterstitialMediationListener listener,
                                                     @NonNull MediationLogger logger) throws InvalidConfigurationException {
        throw new InvalidConfigurationException("[InterstitialAd] not supported on [" + adapterName + "]");
    }

    @NonNull
    public static Set<String> getAvailableAdapters() {
        return Collections.emptySet();
    }
}
