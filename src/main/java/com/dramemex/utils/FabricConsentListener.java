/*
 * Forwards each consent change from the consent manager to FabricUtils as an analytics consent
 * update, through one shared stateless listener instance.
 */
package com.dramemex.utils;

import android.support.annotation.NonNull;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

final class FabricConsentListener implements ConsentManager.Listener {
	static final ConsentManager.Listener instance = new FabricConsentListener();

	private FabricConsentListener() {
	}

	@Override
	public void onConsentChanged(@NonNull ConsentInfo consentInfo) {
		FabricUtils.onAnalyticsConsentChanged(consentInfo);
	}
}
