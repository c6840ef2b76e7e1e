/*
 * Wraps a string as the Base64 of its default-charset bytes in a single data field, then renders
 * that wrapper as JSON, returning null if serialization throws.
 */
package io.vallelin.gdprutils;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.vallelin.common.XT;

public class GdprEventBody {
    private String data;
    public GdprEventBody(String body) {
        this.data = Base64.encodeToString(body.getBytes(), Base64.DEFAULT);
    }

    public String getAsJsonString(){
        try {
            Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
            return gson.toJson(this, GdprEventBody.class);
        }
        catch (Throwable t) {
            XT.w(t);
            return null;
        }
    }
}
