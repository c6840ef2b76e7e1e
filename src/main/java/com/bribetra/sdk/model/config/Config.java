package com.bribetra.sdk.model.config;

import android.support.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.EnumSet;
import java.util.Set;

/**
 * The config the server sends under "c": the features it turns on ("f", their names) and how long
 * (ms) an answer may be reused ("ct").
 */
public class Config {

    private final Set<ConfigFeature> features = EnumSet.noneOf(ConfigFeature.class);
    public Long cacheTime;

    public static Config fromJson(JSONObject json) {
        Config config = new Config();
        JSONArray features = json.optJSONArray("f");
        for (int i = 0; features != null && i < features.length(); i++) {
            for (ConfigFeature feature : ConfigFeature.values()) {
                if (feature.name().equals(features.optString(i))) {
                    config.features.add(feature);
                }
            }
        }
        if (json.has("ct")) {
            config.cacheTime = json.optLong("ct");
        }
        return config;
    }

    public static boolean isEnabled(@Nullable Config config, ConfigFeature feature) {
        return config != null && config.features.contains(feature);
    }
}
