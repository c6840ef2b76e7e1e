/*
 * Extends the general mediation listener with a callback for when a video finishes playing.
 */
package com.belbelix.sdk.video.mediation;

import android.support.annotation.Keep;

import com.belbelix.sdk.mediation.MediationListener;

@Keep
public interface VideoMediationListener extends MediationListener {

    /**
     * Video completed
     */
    void onVideoComplete();

}
