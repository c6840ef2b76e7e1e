package com.belbelix.sdk.nativead.mediation;

import com.belbelix.sdk.mediation.MediationListener;

/**
 * What a native adapter reports of its ad, its video's completion included.
 */
public interface NativeMediationListener extends MediationListener {

    void onVideoComplete();
}
