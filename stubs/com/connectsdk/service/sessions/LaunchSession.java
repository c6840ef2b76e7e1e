/*
 * Stand-in for Connect SDK's LaunchSession (com.connectsdk:connect-sdk-android): what identifies
 * something launched on a device (app id, session id, kind), kept as JSON between runs.
 */
package com.connectsdk.service.sessions;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchSession {
    public enum LaunchSessionType {
        Unknown, App, Media, WebApp
    }

    private String appId;
    private String sessionId;
    private LaunchSessionType sessionType = LaunchSessionType.Unknown;

    public static LaunchSession launchSessionFromJSONObject(JSONObject json) {
        LaunchSession session = new LaunchSession();
        session.appId = json.optString("appId", null);
        session.sessionId = json.optString("sessionId", null);
        try {
            session.sessionType = LaunchSessionType.valueOf(json.optString("sessionType"));
        } catch (IllegalArgumentException e) {
            session.sessionType = LaunchSessionType.Unknown;
        }
        return session;
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.putOpt("appId", appId);
        json.putOpt("sessionId", sessionId);
        json.put("sessionType", sessionType.name());
        return json;
    }
}
