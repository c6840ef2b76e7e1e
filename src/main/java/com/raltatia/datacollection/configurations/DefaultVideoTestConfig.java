package com.raltatia.datacollection.configurations;

import org.json.JSONObject;

/**
 * The video test config used when the loaded config names none: every field empty, zero weight.
 */
public class DefaultVideoTestConfig extends VideoTestConfig {
    public DefaultVideoTestConfig() {
        super(new JSONObject());
    }
}
