/*
 * Routes Unity Ads SDK callbacks to the registered AdListenerContainer whose placementId matches
 * the callback's placement. It turns readiness, start, click, finish and placement-state events
 * into the container's loaded, shown, clicked, completed/closed and load-failed calls. Errors are
 * different: they go to every registered container. Containers can be added and removed at any
 * time. Every access to the set locks the class object, so all instances of this adapter share one
 * lock. Each callback's work runs inside a catch of Throwable that logs through AdLog and reports
 * through ErrorReportingHelper.
 */
package com.bribetra.sdk.mediation.unityads;

import com.bribetra.sdk.mediation.AdListenerContainer;
import com.bribetra.sdk.mediation.MediationError;
import com.bribetra.sdk.util.AdLog;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import java.util.HashSet;
import java.util.Set;

public class UnityAdsListenerAdapter implements IUnityAdsExtendedListener {

    /**
     * Read and changed only while holding the UnityAdsListenerAdapter.class lock. Callbacks look
     * entries up by placementId, not by set membership.
     */
    private Set<AdListenerContainer> adListenerContainers = new HashSet<AdListenerContainer>();

    /**
     * Returns null for a null id or when nothing matches. If two containers share a placementId,
     * the one returned depends on HashSet iteration order. Any Throwable also yields null, after
     * logging and reporting.
     */
    private AdListenerContainer findAdListenerContainer(String placementId) {
        try {
            if (placementId == null) return null;
            synchronized (UnityAdsListenerAdapter.class) {
                for (AdListenerContainer c : adListenerContainers) {
                    if (placementId.equals(c.placementId)) return c;
                }
                return null;
            }
        } catch (Throwable t) {
            AdLog.error("UnityAdsListenerAdapter.getAdListenerContainer", t);
            ErrorReportingHelper.report("UnityAdsListenerAdapter.getAdListenerContainer", t);
            return null;
        }
    }

    public final void addAdListenerContainer(AdListenerContainer adListenerContainer) {
        // The class-wide lock keeps a registration from interleaving with a callback that is
        // iterating the set.
        synchronized (UnityAdsListenerAdapter.class) {
            this.adListenerContainers.add(adListenerContainer);
        }
    }

    public final void removeAdListenerContainer(AdListenerContainer adListenerContainer) {
        synchronized (UnityAdsListenerAdapter.class) {
            this.adListenerContainers.remove(adListenerContainer);
        }
    }

    /**
     * Does nothing when no container matches or when its adapter already reports isLoaded(). The
     * adapter is cast to UnityAdsAdapter, so any other adapter type throws into the catch.
     */
    public final void checkPlacementState(String placementId) {
        try {
            AdListenerContainer container = this.findAdListenerContainer(placementId);
            if (container == null)
                return;
            if (((UnityAdsAdapter) container.adapter).isLoaded())
                return;

            UnityAds.PlacementState currentPlacementState = UnityAds.getPlacementState(placementId);
            if (currentPlacementState == null)
                return;

            // Only DISABLED and NO_FILL end the load, both as NO_MORE_INVENTORY. WAITING,
            // NOT_AVAILABLE and READY produce no call here; onAdLoaded comes from onUnityAdsReady.
            switch (currentPlacementState) {
                case WAITING:
                case NOT_AVAILABLE:
                case READY:
                    break;
                case DISABLED:
                case NO_FILL:
                    MediationError.ErrorCode errorCode = MediationError.ErrorCode.NO_MORE_INVENTORY;
                    container.onAdLoadFailed(new MediationError(container.adapter, errorCode));
                    break;
            }
        } catch (Throwable t) {
            AdLog.error("UnityAdsListenerAdapter.checkPlacementState", t);
            ErrorReportingHelper.report("UnityAdsListenerAdapter.checkPlacementState", t);
        }
    }

    @Override
    public void onUnityAdsClick(String placementId) {
        try {
            AdListenerContainer container = this.findAdListenerContainer(placementId);
            if (container != null) container.onAdClicked();
        } catch (Throwable t) {
            AdLog.error("UnityAdsListenerAdapter.onUnityAdsClick", t);
            ErrorReportingHelper.report("UnityAdsListenerAdapter.onUnityAdsClick", t);
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String placementId) {
        try {
            // Starts as UNKNOWN, so error kinds not listed below also map to UNKNOWN. A null error
            // makes the switch throw, and the catch absorbs it.
            MediationError.ErrorCode errorCode = MediationError.ErrorCode.UNKNOWN;
            switch (unityAdsError) {
                case FILE_IO_ERROR:
                case INITIALIZE_FAILED:
                case AD_BLOCKER_DETECTED:
                case SHOW_ERROR:
                case INTERNAL_ERROR:
                case VIDEO_PLAYER_ERROR:
                case DEVICE_ID_ERROR:
                case INIT_SANITY_CHECK_FAIL:
                    errorCode = MediationError.ErrorCode.UNKNOWN;
                    break;

                case INVALID_ARGUMENT:
                case NOT_INITIALIZED:
                    errorCode = MediationError.ErrorCode.INTEGRATION;
                    break;
            }

            // Not filtered by placement: each registered container gets its own MediationError.
            // For example, SHOW_ERROR on placement "rewarded" gives the message "SHOW_ERROR -
            // rewarded".
            synchronized (UnityAdsListenerAdapter.class) {
                for (AdListenerContainer container : this.adListenerContainers) {
                    String msg = unityAdsError.name() + " - " + placementId;
                    container.onAdError(new MediationError(container.adapter, errorCode, msg));
                }
            }
        } catch (Throwable t) {
            AdLog.error("UnityAdsListenerAdapter.onUnityAdsError", t);
            ErrorReportingHelper.report("UnityAdsListenerAdapter.onUnityAdsError", t);
        }
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
        try {
            AdListenerContainer container = this.findAdListenerContainer(placementId);
            if (container == null) return;
            // COMPLETED reports completion before the close; any other finish state only closes.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                container.onAdCompleted();
            }
            container.onAdClosed();
        } catch (Throwable t) {
            AdLog.error("UnityAdsListenerAdapter.onUnityAdsFinish", t);
            ErrorReportingHelper.report("UnityAdsListenerAdapter.onUnityAdsFinish", t);
        }
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {
        // Both states passed in are ignored; checkPlacementState queries the current state from
        // UnityAds again.
        this.checkPlacementState(placementId);
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        try {
            AdListenerContainer container = this.findAdListenerContainer(placementId);
            if (container == null) return;
            container.onAdLoaded();
        } catch (Throwable t) {
            AdLog.error("UnityAdsListenerAdapter.onUnityAdsReady", t);
            ErrorReportingHelper.report("UnityAdsListenerAdapter.onUnityAdsReady", t);
        }
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        try {
            AdListenerContainer container = this.findAdListenerContainer(placementId);
            if (container == null) return;
            container.onAdShown();
        } catch (Throwable t) {
            AdLog.error("UnityAdsListenerAdapter.onUnityAdsStart", t);
            ErrorReportingHelper.report("UnityAdsListenerAdapter.onUnityAdsStart", t);
        }
    }
}
