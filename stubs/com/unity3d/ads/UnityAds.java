/*
 * Stand-in for the Unity Ads SDK (not served). Plain: it has no ads, so every placement answers
 * NO_FILL, and it never calls a listener.
 */
package com.unity3d.ads;

public final class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum PlacementState {
        READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL
    }

    public enum UnityAdsError {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED, FILE_IO_ERROR, DEVICE_ID_ERROR, SHOW_ERROR, INTERNAL_ERROR
    }

    private UnityAds() {
    }

    public static PlacementState getPlacementState(String placementId) {
        return PlacementState.NO_FILL;
    }
}
