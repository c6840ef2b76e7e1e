package com.belbelix.sdk.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.MediationCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.InvalidConfigurationException;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationListener;
import com.belbelix.sdk.network.GetAdLoadable;
import com.belbelix.sdk.network.Loader;

import java.io.IOException;

/**
 * Follows a server command: asks the ad server again and shows the ad of the show command it
 * answers with through the SDK's own adapter.
 */
public abstract class ServerAdMediationAdapter<L extends MediationListener, A extends MediationAdapter>
        implements MediationAdapter, Loader.Callback {

    @NonNull
    protected final Context context;
    @NonNull
    protected final L mediationListener;
    @Nullable
    protected A adapter;
    protected boolean isDestroyed;

    @NonNull
    private final GetAdLoadable getAdLoadable;
    @NonNull
    private final Loader loader = new Loader("Belbelix_ServerAd_Loader");

    protected ServerAdMediationAdapter(@NonNull Context context, @NonNull GetServerAdCommand command,
                                       @NonNull GetAdLoadable getAdLoadable, @NonNull L mediationListener) {
        this.context = context;
        this.getAdLoadable = getAdLoadable;
        this.mediationListener = mediationListener;
    }

    @NonNull
    protected abstract A initBelbelixAdapter(@NonNull ShowAdCommand showAdCommand) throws InvalidConfigurationException;

    @Override
    public void loadAd() {
        mediationListener.onStartLoad();
        loader.startLoading(getAdLoadable, this);
    }

    @Override
    public void onLoadCompleted(@NonNull Loader.Loadable loadable) {
        if (isDestroyed) {
            return;
        }
        if (getAdLoadable.getResult() != null) {
            for (MediationCommand command : getAdLoadable.getResult().getCommands()) {
                if (command instanceof ShowAdCommand) {
                    try {
                        adapter = initBelbelixAdapter((ShowAdCommand) command);
                        adapter.loadAd();
                        return;
                    } catch (InvalidConfigurationException e) {
                        Logger.warn("Server ad not shown: " + e.getMessage());
                    }
                }
            }
        }
        mediationListener.onFailedToLoad(AdapterStatus.ERROR);
    }

    @Override
    public void onLoadCanceled(@NonNull Loader.Loadable loadable) {
        onLoadError(loadable, new IOException("Load canceled"));
    }

    @Override
    public void onLoadError(@NonNull Loader.Loadable loadable, @NonNull IOException exception) {
        if (!isDestroyed) {
            mediationListener.onFailedToLoad(AdapterStatus.ERROR);
        }
    }

    @Override
    public void interruptLoadAd() {
        if (!isDestroyed) {
            invalidateAd();
            mediationListener.onFailedToLoad(AdapterStatus.ERROR);
        }
    }

    @Override
    public void invalidateAd() {
        isDestroyed = true;
        loader.release();
        if (adapter != null) {
            adapter.invalidateAd();
        }
    }

    @Override
    public void onActivityPaused() {
        if (adapter != null) {
            adapter.onActivityPaused();
        }
    }

    @Override
    public void onActivityResumed() {
        if (adapter != null) {
            adapter.onActivityResumed();
        }
    }

    @Override
    public void onActivityDestroyed() {
        if (adapter != null) {
            adapter.onActivityDestroyed();
        }
    }
}
