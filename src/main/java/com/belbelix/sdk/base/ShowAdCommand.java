package com.belbelix.sdk.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.parsers.Callbacks;

/**
 * Show the ad the server sent: an HTML creative, a VAST document or native data, with its callback
 * URLs.
 */
public class ShowAdCommand extends MediationCommand {

    @Nullable
    private final String html;
    @Nullable
    private final String vast;
    @Nullable
    private final NativeAdData nativeData;
    @NonNull
    private final Callbacks callbacks;

    public ShowAdCommand(@NonNull String adNetworkId, @Nullable String mediationToken, @Nullable String html,
                         @Nullable String vast, @Nullable NativeAdData nativeData, @NonNull Callbacks callbacks) {
        super(adNetworkId, mediationToken);
        this.html = html;
        this.vast = vast;
        this.nativeData = nativeData;
        this.callbacks = callbacks;
    }

    @Nullable
    public NativeAdData getNativeData() {
        return nativeData;
    }

    @Nullable
    public String getHtml() {
        return html;
    }

    @Nullable
    public String getVast() {
        return vast;
    }

    @NonNull
    public Callbacks getCallbacks() {
        return callbacks;
    }

    @NonNull
    @Override
    public <A> A buildMediationAdapter(@NonNull MediationAdapterFactory<A> factory) throws InvalidConfigurationException {
        return factory.build(this);
    }
}
