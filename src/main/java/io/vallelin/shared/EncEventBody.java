/*
 * Wraps a message as Base64 text in a single data field and renders that object as JSON with Gson.
 */
package io.vallelin.shared;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import io.vallelin.common.XT;

import java.io.Serializable;

public class EncEventBody implements Serializable {

    private static final String tag = EncEventBody.class.getSimpleName();

    public EncEventBody(String msg) {
        // getBytes uses the platform default charset, and NO_WRAP keeps the output on one line;
        // for "ads" data becomes "YWRz". A null msg throws here.
        data = Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP);
        XT.i("data = " + data);
    }

    @SerializedName("data")
    public String data;

    /**
     * Builds a fresh Gson on each call and returns {"data":"..."}, or null if serialization
     * throws.
     */
    public String getAsJsonString() {
        try {
            Gson gson = new GsonBuilder()
                    .serializeSpecialFloatingPointValues()
                    .create();

            return gson.toJson(this, EncEventBody.class);
        } catch (Throwable e) {
            XT.w(e);
        }

        return null;
    }
}
