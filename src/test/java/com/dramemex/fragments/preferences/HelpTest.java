package com.dramemex.fragments.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;

import com.dramemex.R;
import com.dramemex.activities.HelpActivity;
import com.dramemex.activities.MainActivity;
import com.dramemex.dialogs.LegalDialog;
import com.dramemex.fragments.LicensesFragment;
import com.dramemex.testing.NoStoreApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import st.lowlevel.licenseview.LicenseView;

/**
 * Help: web pages, contact mail, About, licences and the legal notice (once on the main screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NoStoreApplication.class)
public class HelpTest {

    @Test
    public void eachHelpItemOpensItsPageMailOrScreen() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        HelpFragment help = (HelpFragment) shown(activity);

        help.findPreference("faq").performClick();
        assertEquals(activity.getString(R.string.faq_url), shadowOf(activity).getNextStartedActivity().getDataString());
        help.findPreference("privacyPolicy").performClick();
        assertEquals(activity.getString(R.string.privacy_policy_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
        help.findPreference("website").performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        help.findPreference("contact").performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(activity.getString(R.string.app_name) + " 6.0.7", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        help.findPreference("legalNotice").performClick();
        assertTrue(SettingsTest.dialog(activity) instanceof LegalDialog);
        SettingsTest.dialog(activity).dismiss();

        help.findPreference("about").performClick();
        assertTrue(shown(activity) instanceof AboutFragment);
        activity.onBackPressed();
        assertTrue(shown(activity) instanceof HelpFragment);

        help.findPreference("licenses").performClick();
        Fragment licenses = shown(activity);
        assertTrue(licenses instanceof LicensesFragment);
        ListAdapter adapter = ((LicenseView) licenses.getView().findViewById(R.id.licenseView)).getAdapter();
        assertTrue(adapter.getCount() > 1);
    }

    @Test
    public void mainScreenShowsTheLegalNoticeOnlyOnItsFirstLoad() {
        SettingsTest.prepareMainScreen();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(SettingsTest.dialog(first) instanceof LegalDialog);

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(SettingsTest.dialog(second));
    }

    private static Fragment shown(HelpActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameFragment);
    }
}
