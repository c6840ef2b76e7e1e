package com.telratro.socialbuttons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import st.lowlevel.consent.location.TelephonyLocator;

/**
 * The profile buttons open the profile in its app, else on the web; the consent locator tells an
 * EU country by the SIM and the network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialButtonsTest {

    private static void resolves(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.Activity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void profileOpensInTheAppElseOnTheWeb() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        resolves(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/someone")));

        TwitterButton twitter = new TwitterButton(activity);
        twitter.setProfile("@someone");
        twitter.performClick();
        assertEquals("https://twitter.com/someone", shadowOf(activity).getNextStartedActivity().getDataString());

        resolves(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/1234")));
        FacebookButton facebook = new FacebookButton(activity);
        facebook.setProfile("1234");
        facebook.performClick();
        assertEquals("fb://page/1234", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void simOrNetworkCountryTellsAnEuCountry() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        telephony.setSimCountryIso("es");
        telephony.setNetworkCountryIso("us");
        assertTrue(new TelephonyLocator().isEuCountry(application));

        telephony.setSimCountryIso("us");
        assertFalse(new TelephonyLocator().isEuCountry(application));
    }
}
