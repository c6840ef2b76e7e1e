/*
 * No ad network is reached from this build: there is no ad server, so no ad is ever loaded,
 * the interstitial is never ready and a banner's load reports a load error.
 */
package com.bribetra.sdk;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.bribetra.sdk.util.ContextHolder;

/**
 * Entry point of the SDK: app key, interstitial, banner and user consent.
 */
public class BribeTra {

    /**
     * The key identifies the app to the ad server, which this build never calls.
     */
    public static void setAppKey(String appKey) {
    }

    public static class Interstitial {

        /**
         * Nothing to preload without an ad server; the SDK's helpers keep the app's context.
         */
        public static void init(@NonNull Activity activity) {
            ContextHolder.setContext(activity);
        }

        public static boolean isReady(@NonNull Activity activity) {
            return false;
        }

        /**
         * Never ready, so there is nothing to show.
         */
        public static void show(@NonNull Activity activity) {
        }
    }

    public static class Banner {

        public enum Size {
            BANNER_AUTO
        }

        @NonNull
        public static BannerView createView(@NonNull Context context, @NonNull Size size) {
            ContextHolder.setContext(context);
            return new BannerView(context);
        }
    }

    public static class UserConsent {

        /**
         * Consent only travels with ad requests, and none is made here.
         */
        public static void setAccepted(@NonNull Activity activity) {
        }

        public static void setDeclined(@NonNull Activity activity) {
        }
    }
}
