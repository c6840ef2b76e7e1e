/*
 * Extends the general mediation adapter contract with a showAd step for video, run on the UI
 * thread.
 */
package com.belbelix.sdk.video.mediation;

import android.support.annotation.Keep;
import android.support.annotation.UiThread;

import com.belbelix.sdk.mediation.MediationAdapter;

@Keep
public interface VideoMediationAdapter extends MediationAdapter {

    @UiThread
    void showAd();

}
