/*
 * Reads the advertising id and limit flag from secure settings and throws when either is absent,
 * so the manager moves on to the next provider.
 */
package com.dramemex.identifier.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dramemex.identifier.AdvertisingId;
import com.dramemex.identifier.interfaces.IAdvertisingId;

public class AmazonAdvertisingId implements IAdvertisingId {
    private String readAdvertisingId(@NonNull ContentResolver resolver) {
        return Settings.Secure.getString(resolver, "advertising_id");
    }

    private int readLimitAdTracking(@NonNull ContentResolver resolver) {
        // -1 is returned when the setting is missing and serves below as the absent marker.
        return Settings.Secure.getInt(resolver, "limit_ad_tracking", -1);
    }

    @NonNull
    @Override
    public AdvertisingId get(@NonNull Context context) throws Exception {
        final ContentResolver resolver = context.getContentResolver();
        final String id = readAdvertisingId(resolver);
        final int limitAdTracking = readLimitAdTracking(resolver);

        if (TextUtils.isEmpty(id) || limitAdTracking == -1) {
            throw new Exception();
        }

        // Any nonzero flag means limited: 1 gives true, 0 gives false.
        return new AdvertisingId(id, limitAdTracking != 0);
    }
}
