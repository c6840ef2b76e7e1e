package com.belbelix.sdk.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterFactory;

/**
 * Ask the ad server again, with its token and request data, for the ad to show.
 */
public class GetServerAdCommand extends MediationCommand {

    @Nullable
    private final String requestData;

    public GetServerAdCommand(@NonNull String adNetworkId, @Nullable String mediationToken, @Nullable String requestData) {
        super(adNetworkId, mediationToken);
        this.requestData = requestData;
    }

    @Nullable
    public String getRequestData() {
        return requestData;
    }

    @NonNull
    @Override
    public <A> A buildMediationAdapter(@NonNull MediationAdapterFactory<A> factory) throws InvalidConfigurationException {
        return factory.build(this);
    }
}
