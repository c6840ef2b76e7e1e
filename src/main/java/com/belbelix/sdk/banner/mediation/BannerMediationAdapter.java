package com.belbelix.sdk.banner.mediation;

import android.support.annotation.UiThread;

import com.belbelix.sdk.mediation.MediationAdapter;

public interface BannerMediationAdapter extends MediationAdapter {

    /**
     * The banner has shown enough: its impression counts.
     */
    @UiThread
    void registerImpression();
}
