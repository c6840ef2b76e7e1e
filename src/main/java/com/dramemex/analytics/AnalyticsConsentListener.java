/*
 * A stateless singleton consent listener that hands each consent change to Analytics.applyConsent;
 * the private constructor keeps instance the only object.
 */
package com.dramemex.analytics;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

final class AnalyticsConsentListener implements ConsentManager.Listener {

    /* statics */

    static final ConsentManager.Listener instance = new AnalyticsConsentListener();

    /* constructor */

    private AnalyticsConsentListener() {
    }

    /* overrides */

    @Override
    public void onConsentChanged(ConsentInfo consentInfo) {
        Analytics.applyConsent(consentInfo);
    }
}
