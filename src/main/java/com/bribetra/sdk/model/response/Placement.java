package com.bribetra.sdk.model.response;

import com.bribetra.sdk.exception.data.InvalidDataException;

import org.json.JSONObject;

/**
 * One placement of an ad response: its alias ("a") and how long (ms) a loaded ad stays valid
 * ("e").
 */
public class Placement {

    public String alias;
    public LoadingConfig loadingConfig = new LoadingConfig();

    static Placement fromJson(JSONObject json) throws InvalidDataException {
        Placement placement = new Placement();
        placement.alias = json.optString("a", null);
        if (placement.alias == null) {
            throw new InvalidDataException("placement without alias");
        }
        placement.loadingConfig.expiration.duration = json.optLong("e");
        return placement;
    }

    public static class LoadingConfig {

        private final Expiration expiration = new Expiration();

        public Expiration getExpiration() {
            return this.expiration;
        }
    }

    public static class Expiration {

        private long duration;

        public long getDuration() {
            return this.duration;
        }
    }
}
