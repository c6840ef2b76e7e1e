package com.belbelix.sdk.base;

import android.support.annotation.NonNull;

import com.belbelix.sdk.mediation.AdapterStatus;
import com.belbelix.sdk.mediation.MediationAdapter;
import com.belbelix.sdk.mediation.MediationListener;

import java.util.List;

/**
 * Hands one command's adapter events to its ad; events of a command the ad has moved past are
 * dropped.
 */
public class BaseMediationAdapterListener<A extends MediationAdapter, T extends BaseAd<A>> implements MediationListener {

    @NonNull
    protected final T ad;
    @NonNull
    protected final MediationCommand mediationCommand;

    public BaseMediationAdapterListener(@NonNull T ad, @NonNull MediationCommand mediationCommand) {
        this.ad = ad;
        this.mediationCommand = mediationCommand;
    }

    protected boolean isUnknownMediationCommand(@NonNull MediationCommand command) {
        return !ad.isCurrentCommand(command);
    }

    @Override
    public void onStartLoad() {
    }

    @Override
    public void onBannerLoaded() {
        onBannerLoaded(mediationCommand);
    }

    protected void onBannerLoaded(@NonNull MediationCommand command) {
        if (!isUnknownMediationCommand(command)) {
            ad.onAdapterLoaded();
        }
    }

    @Override
    public void onFailedToLoad(@NonNull AdapterStatus status) {
        if (!isUnknownMediationCommand(mediationCommand)) {
            ad.onAdapterFailed();
        }
    }

    @Override
    public void onBannerClose() {
        if (!isUnknownMediationCommand(mediationCommand)) {
            ad.onAdapterClosed();
        }
    }

    @Override
    public void onBannerShow(@NonNull List<String> impressionUrls) {
        if (!isUnknownMediationCommand(mediationCommand)) {
            ad.onAdapterShown(impressionUrls);
        }
    }

    @Override
    public void onBannerClicked(@NonNull List<String> clickUrls, @NonNull List<String> impressionUrls) {
        if (!isUnknownMediationCommand(mediationCommand)) {
            ad.onAdapterClicked(clickUrls, impressionUrls);
        }
    }
}
