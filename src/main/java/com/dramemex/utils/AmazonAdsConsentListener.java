/*
 * Forwards every consent change from the consent manager to AmazonAds as a personalized-ads
 * consent update, through one shared listener instance.
 */
package com.dramemex.utils;

import android.support.annotation.NonNull;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

final class AmazonAdsConsentListener implements ConsentManager.Listener {
	static final ConsentManager.Listener instance = new AmazonAdsConsentListener();

	private AmazonAdsConsentListener() {
	}

	@Override
	public void onConsentChanged(@NonNull ConsentInfo consentInfo) {
		AmazonAds.onPersonalizedAdsConsentChanged(consentInfo);
	}
}
