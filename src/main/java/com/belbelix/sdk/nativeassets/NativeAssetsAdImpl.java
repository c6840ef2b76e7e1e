package com.belbelix.sdk.nativeassets;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.base.BaseAd;
import com.belbelix.sdk.base.BaseMediationAdapterListener;
import com.belbelix.sdk.base.GetClientAdCommand;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapterFactory;
import com.belbelix.sdk.mediation.ResponseStatus;
import com.belbelix.sdk.mediation.ViewImpressionTrackerManager;
import com.belbelix.sdk.nativeassets.listeners.NativeAssetsAdCallback;
import com.belbelix.sdk.nativeassets.mediation.NativeAdResourceLoaderOptions;
import com.belbelix.sdk.nativeassets.model.NativeAssets;

import java.util.Collection;
import java.util.Collections;

/**
 * A native-assets ad: asks the ad server for the ad unit's mediation and builds its adapter from
 * the server's native data. No client network or server-to-server adapter serves native assets in
 * this SDK, so those commands are skipped.
 */
class NativeAssetsAdImpl extends BaseAd<NativeAssetsMediationAdapter> implements NativeAssetsAd {

    private class NativeAssetsMediationAdapterFactory extends MediationAdapterFactory<NativeAssetsMediationAdapter> {

        @NonNull
        private final NativeAssetsMediationListener listener;

        private NativeAssetsMediationAdapterFactory(@NonNull NativeAssetsMediationListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public NativeAssetsMediationAdapter build(@NonNull GetClientAdCommand command) throws InvalidConfigurationException {
            throw new InvalidConfigurationException("No native assets adapter for " + command.getAdNetworkId());
        }

        @NonNull
        @Override
        public NativeAssetsMediationAdapter build(@NonNull GetServerAdCommand command) throws InvalidConfigurationException {
            throw new InvalidConfigurationException("No server native assets adapter for " + command.getAdNetworkId());
        }

        @NonNull
        @Override
        public NativeAssetsMediationAdapter build(@NonNull ShowAdCommand command) throws InvalidConfigurationException {
            if (command.getNativeData() == null) {
                throw new InvalidConfigurationException("Received no native data");
            }
            return new BelbelixNativeAssetsAdapter(context, command.getNativeData(), command.getCallbacks(), adUnitStorage,
                    new NativeAdResourceLoaderOptions(config.loadImage), listener, new ViewImpressionTrackerManager());
        }
    }

    private class NativeAssetsMediationAdapterListener
            extends BaseMediationAdapterListener<NativeAssetsMediationAdapter, NativeAssetsAdImpl>
            implements NativeAssetsMediationListener {

        private NativeAssetsMediationAdapterListener(@NonNull MediationCommand mediationCommand) {
            super(NativeAssetsAdImpl.this, mediationCommand);
        }
    }

    @NonNull
    private final NativeAssetsConfig config;
    @Nullable
    private NativeAssetsAdCallback callback;

    NativeAssetsAdImpl(@NonNull Activity activity, @NonNull String adUnitId, @NonNull NativeAssetsConfig config) {
        super(activity, adUnitId, AdType.NATIVE, BannerSize.BANNER_SIZE_300x250, Collections.<String>emptySet(),
                AdUnitStorage.getInstance(adUnitId, AdType.NATIVE));
        this.config = config;
    }

    @NonNull
    @Override
    protected NativeAssetsMediationAdapter buildMediationAdapter(@NonNull MediationCommand mediationCommand) throws InvalidConfigurationException {
        return mediationCommand.buildMediationAdapter(
                new NativeAssetsMediationAdapterFactory(new NativeAssetsMediationAdapterListener(mediationCommand)));
    }

    @Override
    public void destroy() {
        onActivityDestroyed();
    }

    @Nullable
    @Override
    public NativeAssetsAdCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(@Nullable NativeAssetsAdCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public NativeAssetsConfig getConfig() {
        return config;
    }

    @Override
    public void registerAdChoiceViewForClick(@NonNull View adChoicesIconImageView) {
        if (adapter != null) {
            adapter.registerAdChoiceViewForClick(adChoicesIconImageView);
        }
    }

    @Override
    public void registerViewForImpression(@NonNull View view) {
        if (adapter != null) {
            adapter.registerViewForImpression(view);
        }
    }

    @Override
    public void registerViewsForClick(@NonNull Collection<View> views) {
        if (adapter != null) {
            adapter.registerViewsForClick(views);
        }
    }

    @Override
    public void unregisterViews() {
        if (adapter != null) {
            adapter.unregisterViews();
        }
    }

    @Override
    public void reloadAd() {
        loadAd();
    }

    @Override
    protected void notifyOnAdClicked() {
        if (callback != null) {
            callback.onAdClicked(this);
        }
    }

    @Override
    protected void notifyOnAdClosed() {
    }

    @Override
    protected void notifyOnAdFailed(@NonNull ResponseStatus status) {
        if (callback != null) {
            callback.onAdFailed(this, status);
        }
    }

    @Override
    protected void notifyOnAdLoaded() {
        final NativeAssets assets = adapter == null ? null : adapter.getNativeAssets();
        if (callback != null && assets != null) {
            callback.onAdLoaded(this, assets);
        }
    }

    @Override
    protected void notifyOnAdOpened() {
        if (callback != null) {
            callback.onAdOpened(this);
        }
    }
}
