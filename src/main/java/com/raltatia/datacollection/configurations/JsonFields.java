package com.raltatia.datacollection.configurations;

import org.json.JSONObject;

/**
 * Reads top-level fields of a downloaded config.
 */
public final class JsonFields {
    private JsonFields() {
    }

    /**
     * The int value, or -999 (the "absent" id) when missing or not a number.
     */
    public static int getInt(JSONObject json, String key) {
        return json.optInt(key, -999);
    }

    public static String getString(JSONObject json, String key, String fallback) {
        return json.optString(key, fallback);
    }
}
