package com.belbelix.sdk.interstitial.mediation;

import com.belbelix.sdk.mediation.MediationListener;

public interface InterstitialMediationListener extends MediationListener {
}
