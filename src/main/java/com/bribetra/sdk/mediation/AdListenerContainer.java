package com.bribetra.sdk.mediation;

/**
 * Joins a mediated network's placement and adapter to the listener of its ad, and passes the
 * network's events on to that listener.
 */
public class AdListenerContainer {

    public interface Listener {

        void onAdLoaded();

        void onAdLoadFailed(MediationError error);

        void onAdError(MediationError error);

        void onAdShown();

        void onAdClicked();

        void onAdCompleted();

        void onAdClosed();
    }

    public final String placementId;
    public final Object adapter;
    private final Listener listener;

    public AdListenerContainer(String placementId, Object adapter, Listener listener) {
        this.placementId = placementId;
        this.adapter = adapter;
        this.listener = listener;
    }

    public void onAdLoaded() {
        this.listener.onAdLoaded();
    }

    public void onAdLoadFailed(MediationError error) {
        this.listener.onAdLoadFailed(error);
    }

    public void onAdError(MediationError error) {
        this.listener.onAdError(error);
    }

    public void onAdShown() {
        this.listener.onAdShown();
    }

    public void onAdClicked() {
        this.listener.onAdClicked();
    }

    public void onAdCompleted() {
        this.listener.onAdCompleted();
    }

    public void onAdClosed() {
        this.listener.onAdClosed();
    }
}
