package io.vallelin.shared;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.vallelin.common.XT;

/**
 * The Google advertising id, read from Play services; it blocks, so call it off the main thread.
 */
public class AdvertiserUtils {

    /** The id, or null where Play services can't give one. */
    public static String getGoogleAdvertisingId(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (Exception e) {
            XT.w(e);
            return null;
        }
    }
}
