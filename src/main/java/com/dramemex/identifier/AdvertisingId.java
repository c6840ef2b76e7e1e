/*
 * Value holder pairing an advertising identifier with its limit-ad-tracking flag; the no-argument
 * constructor leaves the id null and the flag false.
 */
package com.dramemex.identifier;

import android.support.annotation.NonNull;

public class AdvertisingId {
    String id;
    boolean limitAdTracking;

    public AdvertisingId() {
    }

    public AdvertisingId(@NonNull String id, boolean limitAdTracking) {
        this.id = id;
        this.limitAdTracking = limitAdTracking;
    }

    public String getId() {
        return id;
    }

    public boolean isLimitAdTrackingEnabled() {
        return limitAdTracking;
    }
}
