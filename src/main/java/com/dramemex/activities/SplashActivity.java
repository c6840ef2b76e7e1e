package com.dramemex.activities;

import com.dramemex.activities.bases.BaseSplashActivity;
import com.dramemex.consent.ConsentHelper;

import st.lowlevel.consent.dialogs.ConsentDialog;

/**
 * The launcher: shows the logo, asks the permissions and, on first run, the consent dialog.
 */
public class SplashActivity extends BaseSplashActivity implements ConsentDialog.Listener {

    @Override
    protected void onSetupView() {
        super.onSetupView();
        // Consent counts as given when there is nothing to ask.
        mConsent = !ConsentHelper.showDialog(this);
    }

    @Override
    protected boolean isFinished() {
        return super.isFinished() && mConsent;
    }
}
