package com.bribetra.sdk.model.config;

import org.json.JSONObject;

/**
 * The session's settings; reportConfig goes back with each report as the server sent it.
 */
public class SessionConfig {

    public JSONObject reportConfig;
}
