package com.dramemex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Pair;

import com.appsflyer.AppsFlyerLib;
import com.connectsdk.device.ConnectableDevice;
import com.dramemex.actions.AudioPlayer;
import com.dramemex.analytics.EventCollector;
import com.dramemex.analytics.MobileEventCollector;
import com.dramemex.models.Station;
import com.dramemex.models.Wiselist;
import com.dramemex.preferences.Preferences;
import com.dramemex.testing.ObjectBoxSupport;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import st.lowlevel.consent.ConsentManager;

/**
 * The app's start with the ad SDK and the consent-gated wrappers, as one run of the app (its bus
 * takes each subscriber once per process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdShadows.Interstitial.class, AdShadows.UserConsent.class})
public class AdsStartTest {

    private static final List<String> EVENTS = Arrays.asList("action", "cpu_arch", "list", "SDK", "station", "dlna_device");

    @BeforeClass
    public static void objectBox() {
        ObjectBoxSupport.assumeLoads();
    }

    private static void recordEvents() {
        EventCollector.recordAction(new AudioPlayer());
        EventCollector.recordCpuArch();
        Wiselist list = new Wiselist();
        list.name = "tv";
        EventCollector.recordList(list);
        EventCollector.recordSdk("source");
        Station station = new Station();
        station.name = "Station";
        station.url = "http://stream.example/a.m3u8";
        EventCollector.recordStation(station);
        MobileEventCollector.recordDevice(new ConnectableDevice("id", "TV", "Model"));
    }

    private static List<String> loggedEvents(Application application) {
        List<String> names = new ArrayList<>();
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(application).getLoggedEvents()) {
            names.add(event.first);
        }
        return names;
    }

    @Test
    public void startWiresTheAdSdkAndTheConsentGatedWrappers() {
        Application application = RuntimeEnvironment.getApplication();
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();

        // analytics consent granted: the events reach the analytics stand-in and tracking starts
        recordEvents();
        assertEquals(new ArrayList<String>(), loggedEvents(application));
        assertFalse(appsFlyer.isTracking());
        ConsentManager.set("analytics", true);
        recordEvents();
        assertEquals(EVENTS, loggedEvents(application));
        assertTrue(appsFlyer.isTracking());

        // revoked: they stop, and tracking with them
        ConsentManager.set("analytics", false);
        recordEvents();
        assertEquals(EVENTS, loggedEvents(application));
        assertFalse(appsFlyer.isTracking());

        // the first activity created inits the interstitial and hands the stored personalizedAds
        // consent (none yet: declined) to the ad SDK; each change follows
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Arrays.asList(activity), AdShadows.interstitialInits);
        assertEquals(Arrays.asList(false), AdShadows.consents);
        ConsentManager.set("personalizedAds", true);
        assertEquals(Arrays.asList(false, true), AdShadows.consents);
        assertEquals("1", Preferences.getString("APS_GDPR_Pub_Pref_Li", null));
        ConsentManager.set("personalizedAds", false);
        assertEquals(Arrays.asList(false, true, false), AdShadows.consents);
        assertEquals("0", Preferences.getString("APS_GDPR_Pub_Pref_Li", null));

        // the embed screen's exit shows the interstitial only once the SDK has one ready
        assertFalse(InterstitialManager.show(false));
        AdShadows.interstitialReady = true;
        assertTrue(InterstitialManager.show(false));
        assertEquals(Arrays.asList(activity), AdShadows.interstitialShows);

        // later activities init no second interstitial
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, AdShadows.interstitialInits.size());
    }
}
