package com.dramemex.media;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.ua.UserAgent;

import java.util.Map;

public class MediaHeaders {

    private static final String USER_AGENT = "User-Agent";

    /**
     * A desktop station gets a desktop (WebKit) user agent unless it already names one.
     */
    public static void parse(@NonNull Vimedia vimedia, @Nullable Boolean desktop) {
        if (desktop != null && desktop) {
            vimedia.addHeaderIfAbsent(USER_AGENT, new UserAgent.Request().includeWebKit().generate());
        }
    }

    @Nullable
    public static String getUserAgent(@Nullable Map<String, String> headers) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (USER_AGENT.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
