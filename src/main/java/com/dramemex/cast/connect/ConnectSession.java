/*
 * Persists one Connect SDK launch session as JSON in preferences under a single key. save
 * overwrites the previous entry. load returns null when nothing is stored or the stored text fails
 * to parse.
 */
package com.dramemex.cast.connect;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.connectsdk.service.sessions.LaunchSession;
import com.dramemex.Application;
import com.dramemex.WiseApplication;
import com.dramemex.preferences.Preferences;

import org.json.JSONObject;

public class ConnectSession
{
    @Nullable
    public static LaunchSession load() {
        WiseApplication context = Application.getInstance();

        try {
            // A missing key yields null, which fails to parse and lands in the catch.
            String json = Preferences.get(context).getString("castLaunchSession", null);
            return LaunchSession.launchSessionFromJSONObject(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean save(@NonNull LaunchSession session) {
        WiseApplication context = Application.getInstance();

        try {
            JSONObject json = session.toJSONObject();
            // apply writes asynchronously, so true means the edit was queued, not that it reached
            // storage.
            Preferences.getEditor(context).putString("castLaunchSession", json.toString()).apply();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
