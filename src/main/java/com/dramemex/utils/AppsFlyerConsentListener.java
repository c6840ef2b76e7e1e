/*
 * Forwards each consent change from the consent manager to AppsFlyer as an analytics consent
 * update, through one shared listener instance with a private constructor.
 */
package com.dramemex.utils;

import android.support.annotation.NonNull;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

final class AppsFlyerConsentListener implements ConsentManager.Listener {
	static final ConsentManager.Listener instance = new AppsFlyerConsentListener();

	private AppsFlyerConsentListener() {
	}

	@Override
	public void onConsentChanged(@NonNull ConsentInfo consentInfo) {
		AppsFlyer.onAnalyticsConsentChanged(consentInfo);
	}
}
