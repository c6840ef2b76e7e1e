package com.bribetra.sdk.util.publisher;

import android.content.Context;

import com.bribetra.sdk.util.ContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who publishes the ad: the publisher key ("k") and the app's package ("a").
 */
public class PublisherInfoProvider {

    private static final PublisherInfoProvider INSTANCE = new PublisherInfoProvider();

    public static PublisherInfoProvider getInstance() {
        return INSTANCE;
    }

    public JSONObject getPublisherInfo(String publisherKey) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("k", publisherKey);
        Context context = ContextHolder.getContext();
        if (context != null) {
            info.put("a", context.getPackageName());
        }
        return info;
    }
}
