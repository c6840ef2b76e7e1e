package com.belbelix.sdk.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belbelix.sdk.network.parsers.ResponseParsingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps network Handshake handshakeKey and TTL
 */
public final class Handshake {

    /**
     * Builds {@link Handshake}
     */
    public static class Builder {

        @Nullable
        private final String key;

        @Nullable
        private Integer ttlMinutes;

        /**
         * Copies the current values. build() computes the expiry again from the current time, so
         * newBuilder().build() restarts the TTL window.
         */
        private Builder(@NonNull final Handshake handshake) {
            key = handshake.key;
            ttlMinutes = handshake.ttlMinutes;
        }

        /**
         * Both fields are required. A missing key or a non-numeric ttl is rethrown as
         * ResponseParsingException that includes the raw JSON.
         */
        public Builder(@NonNull final JSONObject responseJsonObject) throws ResponseParsingException {
            try {
                key = responseJsonObject.getString(JsonKeys.KEY);
                ttlMinutes = responseJsonObject.getInt(JsonKeys.TTL);
            } catch (JSONException ex) {
                throw new ResponseParsingException("Couldn't parse response: [" + responseJsonObject + "]", ex);
            }
        }

        @NonNull
        public Handshake build() {
            // A null TTL becomes 0. That gives an expiry equal to the creation time, which
            // isValid() reports as false.
            if (ttlMinutes == null) {
                ttlMinutes = 0;
            }

            return new Handshake(key, ttlMinutes);
        }
    }

    /**
     * Should contain name of JSON keys.
     */
    private interface JsonKeys {
        String KEY = "key";
        String TTL = "ttl";
    }

    @Nullable
    private String key;

    private final int ttlMinutes;

    /**
     * Time to live expiration, in milliseconds.
     * It is calculated from {@link Handshake#ttlMinutes}
     * and the creation time of {@link Handshake} instance.
     */
    private final long ttlExpiredMillis;

    /**
     * Constructor.
     *
     * @param key         calculated on the server
     * @param ttlMinutes the time in minutes server expects client to use key before next Handshake
     */
    private Handshake(@Nullable final String key, final int ttlMinutes) {
        this.key = key;
        this.ttlMinutes = ttlMinutes;
        // The 60L promotes the product to long so large TTLs cannot overflow int. For example, 30
        // minutes gives now + 1,800,000 ms.
        this.ttlExpiredMillis = System.currentTimeMillis() + ttlMinutes * 60L * 1000L;
    }

    /**
     * @return calculated on the server
     */
    @Nullable
    public String getKey() {
        return key;
    }

    /**
     * This is not the exact negation of isValid(). At the millisecond equal to ttlExpiredMillis,
     * both return false.
     */
    boolean isExpired() {
        return TextUtils.isEmpty(key)
                || ttlExpiredMillis < System.currentTimeMillis();
    }

    /**
     * @return true if handshake handshakeKey and TTL are valid
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(key)
                && ttlExpiredMillis > System.currentTimeMillis();
    }

    /**
     * @return builder instance with the current properties.
     */
    @NonNull
    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Once the key is cleared, isExpired() is true and isValid() is false whatever the time.
     */
    void resetHandshakeKey() {
        key = null;
    }
}
