/*
 * Ads are off exactly when billing reports premium; isEnabled simply negates isDisabled.
 */
package com.dramemex.ads;

import com.dramemex.iab.IabConfig;

public class AdConfig {

    public static boolean isDisabled() {
        return IabConfig.isPremium();
    }

    public static boolean isEnabled() {
        return isDisabled() == false;
    }

}
