package com.belbelix.sdk.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterFactory;

/**
 * One step of the ad server's mediation answer: the ad network to use and how.
 */
public abstract class MediationCommand {

    @NonNull
    private final String adNetworkId;
    @Nullable
    private final String mediationToken;

    MediationCommand(@NonNull String adNetworkId, @Nullable String mediationToken) {
        this.adNetworkId = adNetworkId;
        this.mediationToken = mediationToken;
    }

    @NonNull
    public abstract <A> A buildMediationAdapter(@NonNull MediationAdapterFactory<A> factory) throws InvalidConfigurationException;

    @NonNull
    public String getAdNetworkId() {
        return adNetworkId;
    }

    @Nullable
    public String getMediationToken() {
        return mediationToken;
    }
}
