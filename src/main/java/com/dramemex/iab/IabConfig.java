package com.dramemex.iab;

/**
 * In-app billing state. No purchase can be made in this build, so the app is never premium.
 */
public class IabConfig {

    public static boolean isPremium() {
        return false;
    }
}
