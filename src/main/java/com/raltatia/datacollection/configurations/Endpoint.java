package com.raltatia.datacollection.configurations;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class Endpoint {
    public Endpoint(String name, String endpoint) {
        this.name = name;
        this.endpoint = endpoint;
    }

    /**
     * If "name" is missing both fields stay null; if only "endpoint" is missing, name is set and
     * endpoint stays null.
     */
    Endpoint(@NonNull JSONObject endpoint) {
        try {
            this.name = endpoint.getString("name");
            this.endpoint = endpoint.getString("endpoint");
        } catch (JSONException | NullPointerException e) {
            // fields keep whatever was read before the failure
        }
    }

    public String name;
    public String endpoint;
}
