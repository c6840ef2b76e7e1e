/*
 * Asks Google Play services for the advertising info and copies its id and limit flag; the call
 * must not run on the main thread, so the manager calls it from the io scheduler.
 */
package com.dramemex.identifier.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dramemex.identifier.AdvertisingId;
import com.dramemex.identifier.interfaces.IAdvertisingId;

public class GoogleAdvertisingId implements IAdvertisingId {
    @NonNull
    @Override
    public AdvertisingId get(@NonNull Context context) throws Exception {
        final AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);

        return new AdvertisingId(info.getId(), info.isLimitAdTrackingEnabled());
    }
}
