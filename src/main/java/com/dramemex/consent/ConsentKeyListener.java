package com.dramemex.consent;

import android.support.annotation.NonNull;

import st.lowlevel.consent.ConsentManager;
import st.lowlevel.consent.models.ConsentInfo;

/**
 * Forwards a change to the wrapped listener only when its key equals this listener's key.
 */
public class ConsentKeyListener implements ConsentManager.Listener {
    private String key;
    private ConsentManager.Listener listener;

    private ConsentKeyListener(@NonNull String key, @NonNull ConsentManager.Listener listener) {
        this.key = key;
        this.listener = listener;
    }

    /**
     * Returns a {@link ConsentManager.Listener} for a given consent key.
     *
     * @param key the consent item key.
     * @param listener the listener to use.
     *
     * @return a new listener.
     */
    @NonNull
    public static ConsentManager.Listener create(@NonNull String key, @NonNull ConsentManager.Listener listener) {
        return new ConsentKeyListener(key, listener);
    }

    @Override
    public void onConsentChanged(@NonNull ConsentInfo consentInfo) {
        // A change whose key is null is dropped.
        if (consentInfo.key != null && consentInfo.key.equals(key)) {
            listener.onConsentChanged(consentInfo);
        }
    }
}
