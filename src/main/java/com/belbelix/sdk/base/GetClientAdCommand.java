package com.belbelix.sdk.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterFactory;

import java.util.Map;

/**
 * Load the ad from a client network's SDK in the app, with the server's settings for it.
 */
public class GetClientAdCommand extends MediationCommand {

    @NonNull
    private final Map<String, String> adNetworkSettings;

    public GetClientAdCommand(@NonNull String adNetworkId, @Nullable String mediationToken,
                              @NonNull Map<String, String> adNetworkSettings) {
        super(adNetworkId, mediationToken);
        this.adNetworkSettings = adNetworkSettings;
    }

    @NonNull
    public Map<String, String> getAdNetworkSettings() {
        return adNetworkSettings;
    }

    @NonNull
    @Override
    public <A> A buildMediationAdapter(@NonNull MediationAdapterFactory<A> factory) throws InvalidConfigurationException {
        return factory.build(this);
    }
}
