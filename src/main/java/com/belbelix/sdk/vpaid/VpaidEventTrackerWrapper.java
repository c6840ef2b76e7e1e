package com.belbelix.sdk.vpaid;

import android.support.annotation.NonNull;

import com.belbelix.sdk.vast.player.tracking.EventTracker;

/**
 * Sends the VAST tracking pings of the VPAID events: the creative plays itself, so the events come
 * without a position.
 */
public class VpaidEventTrackerWrapper {

    /**
     * VAST error 901: general VPAID error.
     */
    public static final int VPAID_ERROR = 901;

    private static final long NO_POSITION = -1L;

    @NonNull
    private final EventTracker tracker;

    public VpaidEventTrackerWrapper(@NonNull EventTracker tracker) {
        this.tracker = tracker;
    }

    public void track(@NonNull String event) {
        switch (event) {
            case "AdImpression":
                tracker.impression(NO_POSITION, NO_POSITION);
                break;
            case "AdVideoStart":
                tracker.start(NO_POSITION, NO_POSITION);
                break;
            case "AdVideoFirstQuartile":
                tracker.firstQuartile(NO_POSITION, NO_POSITION);
                break;
            case "AdVideoMidpoint":
                tracker.midPoint(NO_POSITION, NO_POSITION);
                break;
            case "AdVideoThirdQuartile":
                tracker.thirdQuartile(NO_POSITION, NO_POSITION);
                break;
            case "AdVideoComplete":
                tracker.complete();
                break;
            case "AdClickThru":
                tracker.click(NO_POSITION, NO_POSITION);
                break;
            case "AdPaused":
                tracker.pause(NO_POSITION, NO_POSITION);
                break;
            case "AdPlaying":
                tracker.resume(NO_POSITION, NO_POSITION);
                break;
            case "AdSkipped":
                tracker.skip(NO_POSITION, NO_POSITION);
                break;
            case "AdUserClose":
                tracker.close(NO_POSITION, NO_POSITION);
                break;
            case "AdError":
                tracker.error(VPAID_ERROR);
                break;
            default:
                break;
        }
    }
}
