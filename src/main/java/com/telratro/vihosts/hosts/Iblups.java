/*
 * Loads an iblups.com page with the device user agent and hands its HTML to the JW Player parser
 * after stripping encodeURI wrappers.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.DeviceUserAgent;
import com.telratro.vihosts.utils.JwplayerUtils;

import java.util.regex.Pattern;

public class Iblups extends BaseWebClientHost {

    static class UrlPatterns {
        public static final Pattern urlPattern = Pattern.compile(
                "https?://((www\\.)*)iblups\\.com/.+");
    }

    public Iblups() {
        super(DeviceUserAgent.get());
    }

    public static String getName() {
        return "Iblups";
    }

    public static boolean isValid(String url) {
        return Regex.matches(UrlPatterns.urlPattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        String html = mClient.get(url);
        // Keeps only the argument of each encodeURI(...) call, so encodeURI("a.m3u8") becomes
        // "a.m3u8" and the parser sees the literal value. The reluctant match ends at the first
        // closing parenthesis.
        html = html.replaceAll("encodeURI\\((.+?)\\)", "$1");

        return JwplayerUtils.getMedia(url, html);
    }

}
