package com.dramemex.utils;

import android.support.annotation.NonNull;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

/**
 * Stateless listener that forwards analytics consent changes to RaltaTia; share the one instance.
 */
final class RaltaTiaConsentListener implements ConsentManager.Listener {
	static final ConsentManager.Listener INSTANCE = new RaltaTiaConsentListener();

	private RaltaTiaConsentListener() {
	}

	@Override
	public void onConsentChanged(@NonNull ConsentInfo consentInfo) {
		RaltaTia.onConsentChanged(consentInfo);
	}
}
