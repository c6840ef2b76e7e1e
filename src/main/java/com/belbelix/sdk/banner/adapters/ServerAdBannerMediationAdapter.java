package com.belbelix.sdk.banner.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.belbelix.sdk.adapters.ServerAdMediationAdapter;
import com.belbelix.sdk.banner.mediation.BannerMediationAdapter;
import com.belbelix.sdk.banner.mediation.BannerMediationListener;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.network.GetAdLoadable;

public class ServerAdBannerMediationAdapter
        extends ServerAdMediationAdapter<BannerMediationListener, BelbelixBannerAdapter>
        implements BannerMediationAdapter {

    @NonNull
    private final Activity activity;
    @NonNull
    private final ViewGroup container;

    public ServerAdBannerMediationAdapter(@NonNull Activity activity, @NonNull ViewGroup container,
                                          @NonNull GetServerAdCommand command, @NonNull GetAdLoadable getAdLoadable,
                                          @NonNull BannerMediationListener listener) {
        super(activity, command, getAdLoadable, listener);
        this.activity = activity;
        this.container = container;
    }

    @NonNull
    @Override
    protected BelbelixBannerAdapter initBelbelixAdapter(@NonNull ShowAdCommand showAdCommand) {
        return new BelbelixBannerAdapter(activity, container, showAdCommand.getHtml(), showAdCommand.getCallbacks(),
                mediationListener);
    }

    @Override
    public void registerImpression() {
        if (adapter != null) {
            adapter.registerImpression();
        }
    }
}
