package com.dramemex.utils;

import android.support.annotation.NonNull;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

/**
 * Stateless listener that forwards analytics consent changes to Sylano; one shared instance.
 */
final class SylanoConsentListener implements ConsentManager.Listener {
	static final ConsentManager.Listener INSTANCE = new SylanoConsentListener();

	private SylanoConsentListener() {
	}

	@Override
	public void onConsentChanged(@NonNull ConsentInfo consentInfo) {
		Sylano.onConsentChanged(consentInfo);
	}
}
