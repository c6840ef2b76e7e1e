package com.belbelix.sdk.interstitial.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.belbelix.sdk.adapters.ServerAdMediationAdapter;
import com.belbelix.sdk.base.GetServerAdCommand;
import com.belbelix.sdk.base.ShowAdCommand;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationAdapter;
import com.belbelix.sdk.interstitial.mediation.InterstitialMediationListener;
import com.belbelix.sdk.network.GetAdLoadable;

public class ServerAdInterstitialMediationAdapter
        extends ServerAdMediationAdapter<InterstitialMediationListener, BelbelixInterstitialAdapter>
        implements InterstitialMediationAdapter {

    @NonNull
    private final Activity activity;

    public ServerAdInterstitialMediationAdapter(@NonNull Activity activity, @NonNull GetServerAdCommand command,
                                                @NonNull GetAdLoadable getAdLoadable,
                                                @NonNull InterstitialMediationListener listener) {
        super(activity, command, getAdLoadable, listener);
        this.activity = activity;
    }

    @NonNull
    @Override
    protected BelbelixInterstitialAdapter initBelbelixAdapter(@NonNull ShowAdCommand showAdCommand) {
        return new BelbelixInterstitialAdapter(activity, showAdCommand.getHtml(), showAdCommand.getCallbacks(),
                mediationListener);
    }

    @Override
    public void showAd() {
        if (adapter != null) {
            adapter.showAd();
        }
    }
}
