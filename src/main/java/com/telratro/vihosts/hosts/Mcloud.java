/*
 * Reads the JavaScript config object embedded in an mcloud.to embed page as JSON, lets the JW
 * Player helper build media from it, and tags each result with the embed page as referer.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.JwplayerUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Mcloud extends BaseWebClientHost {

    static class UrlPatterns {
        public static final Pattern urlPattern = Pattern.compile(
                "https?://((www\\.)*)mcloud\\.to/embed/.+");
        public static final Pattern configPattern = Pattern.compile(
                "config\\s*=\\s*(.+?);", Pattern.DOTALL);
    }

    public static String getName() {
        return "Mcloud";
    }

    public static boolean isValid(String url) {
        return Regex.matches(UrlPatterns.urlPattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        String html = mClient.get(url);
        Matcher m = Regex.findFirst(UrlPatterns.configPattern, html);
        // new JSONObject throws JSONException if the captured text is not a valid JSON object.
        JSONObject json = new JSONObject(m.group(1));
        HostResult hostResult = JwplayerUtils.getMedia(url, json);
        // The referer is always the embed page URL; the caller's referer is not used.
        Stream.of(hostResult.getMediaList()).forEach(vimedia -> vimedia.addHeader("Referer", url));
        return hostResult;
    }

}
