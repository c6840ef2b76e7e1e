package com.dramemex.ads;

import android.app.Activity;

import com.bribetra.sdk.BribeTra;
import com.dramemex.iab.IabConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Test doubles for the purchase check and the ad SDK's facade: a test's own call makes the app
 * paid or an interstitial ready, and what the app asks of the SDK is kept.
 */
public final class AdShadows {

    public static boolean paid;
    public static boolean interstitialReady;
    public static final List<Activity> interstitialInits = new ArrayList<>();
    public static final List<Activity> interstitialShows = new ArrayList<>();
    /** The consents handed to the SDK, in order: true accepted, false declined. */
    public static final List<Boolean> consents = new ArrayList<>();

    private AdShadows() {
    }

    /** Static state outlives a test in Robolectric's sandbox: each test starts with this. */
    public static void reset() {
        paid = false;
        interstitialReady = false;
        interstitialInits.clear();
        interstitialShows.clear();
        consents.clear();
    }

    @Implements(IabConfig.class)
    public static class Purchase {

        @Implementation
        protected static boolean isPremium() {
            return paid;
        }
    }

    @Implements(BribeTra.Interstitial.class)
    public static class Interstitial {

        @Implementation
        protected static void init(Activity activity) {
            interstitialInits.add(activity);
        }

        @Implementation
        protected static boolean isReady(Activity activity) {
            return interstitialReady;
        }

        @Implementation
        protected static void show(Activity activity) {
            interstitialShows.add(activity);
        }
    }

    @Implements(BribeTra.UserConsent.class)
    public static class UserConsent {

        @Implementation
        protected static void setAccepted(Activity activity) {
            consents.add(true);
        }

        @Implementation
        protected static void setDeclined(Activity activity) {
            consents.add(false);
        }
    }
}
