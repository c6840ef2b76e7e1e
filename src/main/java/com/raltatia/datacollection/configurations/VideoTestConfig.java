package com.raltatia.datacollection.configurations;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTestConfig {
    public String routine;
    @SuppressWarnings("FieldCanBeLocal")
    public String resource;
    @SuppressWarnings("FieldCanBeLocal")
    public String quality;
    @SuppressWarnings("FieldCanBeLocal")
    int probability;

    /**
     * Missing or unreadable fields become 0 or "", never an exception, so a malformed entry still
     * yields a config, with zero weight.
     */
    public VideoTestConfig(@NonNull JSONObject config) {
        this.probability = readInt(config, "probability");
        this.routine = readString(config, "routine");
        this.resource = readString(config, "resource");
        this.quality = readString(config, "quality");
    }

    /**
     * getInt also accepts numeric strings such as "30"; any other value returns 0.
     */
    private static int readInt(@NonNull JSONObject json, String key) {
        if (!json.has(key)) {
            return 0;
        }

        try {
            return json.getInt(key);
        } catch (JSONException e) {
            return 0;
        }
    }

    private static String readString(@NonNull JSONObject json, String key) {
        if (!json.has(key)) {
            return "";
        }

        try {
            return json.getString(key);
        } catch (JSONException e) {
            return "";
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "VideoTestConfig{"
                + "probability=" + probability
                + ", routine='" + routine + '\''
                + ", resource='" + resource + '\''
                + ", quality='" + quality + '\''
                + '}';
    }
}
