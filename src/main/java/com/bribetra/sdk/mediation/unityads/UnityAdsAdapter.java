package com.bribetra.sdk.mediation.unityads;

import com.unity3d.ads.UnityAds;

/**
 * The Unity Ads network for one placement: its ad is loaded when Unity Ads has it ready.
 */
public class UnityAdsAdapter {

    private final String placementId;

    public UnityAdsAdapter(String placementId) {
        this.placementId = placementId;
    }

    public boolean isLoaded() {
        return UnityAds.getPlacementState(this.placementId) == UnityAds.PlacementState.READY;
    }
}
