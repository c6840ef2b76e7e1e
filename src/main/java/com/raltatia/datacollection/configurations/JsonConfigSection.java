package com.raltatia.datacollection.configurations;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One section of the config JSON, with typed lookups that fall back to defaults.
 */
public class JsonConfigSection {
    private final JSONObject json;

    public JsonConfigSection(JSONObject json) {
        this.json = json;
    }

    /**
     * The nested object; throws JSONException when it is missing.
     */
    public JSONObject getObject(String key) throws JSONException {
        return json.getJSONObject(key);
    }

    /**
     * The array, or an empty one when it is missing.
     */
    public JSONArray getArray(String key) {
        JSONArray array = json.optJSONArray(key);
        return array != null ? array : new JSONArray();
    }

    public String getString(String key) throws JSONException {
        return json.getString(key);
    }

    public int getIntOrDefault(String key, int fallback) {
        return json.optInt(key, fallback);
    }

    public boolean getBooleanOrDefault(String key, boolean fallback) {
        return json.optBoolean(key, fallback);
    }

    public String getStringOrDefault(String key, String fallback) {
        return json.optString(key, fallback);
    }
}
