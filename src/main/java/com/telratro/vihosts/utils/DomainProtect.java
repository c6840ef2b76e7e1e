package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telratro.vihosts.web.WebClient;

/**
 * Fetches pages that only serve their content to requests coming from an allowed referer.
 */
public class DomainProtect {

    @NonNull
    public static String getHTML(@NonNull WebClient client, @NonNull String url,
                                 @Nullable String referer) throws Exception {
        // Without a known referer the page itself is sent, which same-site checks accept.
        client.addHeader("Referer", TextUtils.isEmpty(referer) ? url : referer);
        return client.get(url);
    }
}
