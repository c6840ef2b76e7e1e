/*
 * Builds the help screen from one XML resource and routes each preference tap by its key. Web
 * pages open through ChromeTabs, the contact entry starts WriteUs with Version.get(), about and
 * licenses are added as child fragments, and legal notice and consent show dialogs. A tap on any
 * other key returns false, which leaves it to default handling.
 */
package com.dramemex.fragments.preferences;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.preference.Preference;

import com.dramemex.R;
import com.dramemex.Version;
import com.dramemex.consent.ConsentHelper;
import com.dramemex.dialogs.LegalDialog;
import com.dramemex.fragments.LicensesFragment;
import com.dramemex.fragments.bases.BasePreferenceFragment;
import com.dramemex.utils.ChromeTabs;
import com.dramemex.utils.WriteUs;

public class HelpFragment extends BasePreferenceFragment {

    private void openUrl(@NonNull String url) {
        ChromeTabs.launch(getContext(), url);
    }

    @Override
    public void onAddPreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.preferences_help);
    }

    @Override
    protected boolean onPreferenceTreeClick(@NonNull Preference preference, @NonNull String key) {
        // Returning true marks a key as handled, and each case returns at once, so no case falls
        // through to the next.
        switch (key) {
            case "faq": {
                openUrl(getString(R.string.faq_url));
                return true;
            }
            case "contact": {
                WriteUs.start(getActivity(), Version.get());
                return true;
            }
            case "privacyPolicy": {
                openUrl(getString(R.string.privacy_policy_url));
                return true;
            }
            case "website": {
                openUrl("https://app.example");
                return true;
            }
            case "about": {
                addFragment(new AboutFragment());
                return true;
            }
            case "licenses": {
                addFragment(new LicensesFragment());
                return true;
            }
            case "legalNotice": {
                LegalDialog.showDialog(getActivity());
                return true;
            }
            case "consent": {
                ConsentHelper.showSwitchDialog(getActivity());
                return true;
            }
        }
        return false;
    }
}
