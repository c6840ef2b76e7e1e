package com.belbelix.sdk.base;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.ImpressionOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * What the ad server last said of an ad unit: how long its ads stay valid and when their
 * impression counts.
 */
public final class AdUnitStorage {

    private static final long DEFAULT_TTL_MILLIS = 30 * 60 * 1000L;
    private static final int DEFAULT_IMPRESSION_PERCENT = 50;

    @NonNull
    private static final Map<String, AdUnitStorage> INSTANCES = new HashMap<>();

    private volatile long ttlMillis = DEFAULT_TTL_MILLIS;
    @NonNull
    private volatile ImpressionOptions impressionOptions = new ImpressionOptions(DEFAULT_IMPRESSION_PERCENT);

    private AdUnitStorage() {
    }

    @NonNull
    public static synchronized AdUnitStorage getInstance(@NonNull String adUnitId, @NonNull AdType adType) {
        final String key = adType + ":" + adUnitId;
        AdUnitStorage storage = INSTANCES.get(key);
        if (storage == null) {
            storage = new AdUnitStorage();
            INSTANCES.put(key, storage);
        }
        return storage;
    }

    /**
     * Takes the ad unit's settings from the server's answer.
     */
    public void update(long ttlMillis, int impressionPercent) {
        this.ttlMillis = ttlMillis;
        this.impressionOptions = new ImpressionOptions(impressionPercent);
    }

    @NonNull
    public ImpressionOptions getImpressionOptions() {
        return impressionOptions;
    }

    public boolean isTtlExpired(long loadedTimeMillis) {
        return SystemClock.elapsedRealtime() - loadedTimeMillis > ttlMillis;
    }
}
