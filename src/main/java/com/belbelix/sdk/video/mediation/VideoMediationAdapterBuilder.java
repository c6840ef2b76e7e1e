package com.belbelix.sdk.video.mediation;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.belbelix.sdk.mediation.AdRequestData;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationConfig;
import com.belbelix.sdk.mediation.MediationLogger;

/**
 * Instantiated by class name through MediationAdapterRegistry.create, using the name from
 * MediationConfig.getVideoAdapterBuilder. closableAd is passed through from the registry's caller.
 * Implementations throw InvalidConfigurationException when the configuration cannot be used.
 */
@Keep
public interface VideoMediationAdapterBuilder {

    /**
     * Builds a video mediation adapter.
     *
     * @param activity        the host activity
     * @param config          the credentials configuration
     * @param requestData     the request parameters
     * @param listener        the mediation listener
     * @param logger          the mediation logger
     *
     * @return implementation of {@link VideoMediationAdapter}
     */
    @NonNull
    @UiThread
    VideoMediationAdapter build(@NonNull Activity activity,
                                @NonNull MediationConfig config,
                                @NonNull AdRequestData requestData,
                                boolean closableAd,
                                @NonNull VideoMediationListener listener,
                                @NonNull MediationLogger logger)
            throws InvalidConfigurationException;

}
