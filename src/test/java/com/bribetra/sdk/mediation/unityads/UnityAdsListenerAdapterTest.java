package com.bribetra.sdk.mediation.unityads;

import static org.junit.Assert.assertEquals;

import com.bribetra.sdk.mediation.AdListenerContainer;
import com.bribetra.sdk.mediation.MediationError;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Unity Ads' callbacks, which name only a placement, reach the container of that placement.
 */
public class UnityAdsListenerAdapterTest {

    private final List<String> heard = new ArrayList<>();

    private AdListenerContainer container(final String placementId) {
        return new AdListenerContainer(placementId, new UnityAdsAdapter(placementId), new AdListenerContainer.Listener() {
            public void onAdLoaded() { heard.add(placementId + " loaded"); }
            public void onAdLoadFailed(MediationError error) { heard.add(placementId + " failed " + error.code); }
            public void onAdError(MediationError error) { heard.add(placementId + " error " + error.code + " " + error.message); }
            public void onAdShown() { heard.add(placementId + " shown"); }
            public void onAdClicked() { heard.add(placementId + " clicked"); }
            public void onAdCompleted() { heard.add(placementId + " completed"); }
            public void onAdClosed() { heard.add(placementId + " closed"); }
        });
    }

    @Test
    public void callbacksReachThePlacementsContainerAndErrorsReachEveryContainer() {
        UnityAdsListenerAdapter adapter = new UnityAdsListenerAdapter();
        adapter.addAdListenerContainer(container("video"));
        adapter.addAdListenerContainer(container("rewarded"));

        adapter.onUnityAdsReady("video");
        adapter.onUnityAdsStart("video");
        adapter.onUnityAdsClick("unknown");
        adapter.onUnityAdsFinish("video", UnityAds.FinishState.COMPLETED);
        adapter.onUnityAdsFinish("rewarded", UnityAds.FinishState.SKIPPED);
        // Unity Ads has no fill for any placement here: the load fails with no more inventory
        adapter.onUnityAdsPlacementStateChanged("rewarded", UnityAds.PlacementState.WAITING, UnityAds.PlacementState.NO_FILL);
        assertEquals(List.of("video loaded", "video shown", "video completed", "video closed", "rewarded closed",
                "rewarded failed NO_MORE_INVENTORY"), heard);

        heard.clear();
        adapter.onUnityAdsError(UnityAds.UnityAdsError.NOT_INITIALIZED, "video");
        heard.sort(null);
        assertEquals(List.of("rewarded error INTEGRATION NOT_INITIALIZED - video", "video error INTEGRATION NOT_INITIALIZED - video"), heard);
    }
}
