/*
 * Resolves Vimple player pages into playable media. onLoadMedia fetches the page, extracts the
 * JSON object assigned to sprutoData from the script text, and passes each entry of the first
 * playlist item's video array to createMedia. Every item gets the playlist title as its filename.
 * Each also gets cookie, referrer and user-agent headers from the same client that fetched the
 * page, so the cookie read in createMedia depends on that earlier request.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.DeviceUserAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Vimple extends BaseWebClientHost {

    public static String getName() {
        return "Vimple.ru";
    }

    public static boolean isValid(String url) {
        return Regex.matches(VimplePatterns.embedUrlPattern, url);
    }

    public Vimple() {
        super(DeviceUserAgent.get());
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String webUrl, String webReferrer) throws Exception {
        HostResult result = new HostResult();
        String response = mClient.get(webUrl);

        // Group 1 captures from the opening brace after sprutoData, and DOTALL lets it span line
        // breaks in the script.
        Matcher matcher = Regex.findFirst(VimplePatterns.sprutoDataPattern, response);
        JSONObject data = new JSONObject(matcher.group(1));
        // Only the first playlist entry is used, and a missing or empty playlist array throws
        // JSONException and fails the whole load.
        JSONObject playlist = data.getJSONArray("playlist").getJSONObject(0);
        JSONArray sources = playlist.getJSONArray("video");
        // A null fallback leaves each filename null when the entry has no title.
        String name = playlist.optString("title", null);
        for (int i = 0; i < sources.length(); i++) {
            Vimedia media;
            // A source without a url field is dropped instead of failing the load, so the result
            // can be empty when no source is readable.
            try {
                media = createMedia(webUrl, sources, i);
            } catch (Exception e) {
                // Skip sources that can't be read
                continue;
            }
            media.filename = name;
            result.add(media);
        }
        return result;
    }

    @NonNull
    private Vimedia createMedia(@NonNull String webUrl, @NonNull JSONArray sources, int index) throws Exception {
        Vimedia media = new Vimedia();
        media.link = sources.getJSONObject(index).getString("url");
        media.url = webUrl;
        // Reads the cookie that the client holds for this page after the GET above, so media
        // requests reuse that session.
        media.addHeader("Cookie", mClient.getCookie(webUrl));
        media.addHeader("Referer", webUrl);
        media.addHeader("User-Agent", mUserAgent);
        return media;
    }

    static class VimplePatterns {
        /**
         * Only plain http iframe URLs on the player subdomain are accepted.
         */
        public static final Pattern embedUrlPattern = Pattern.compile("http://player\\.vimple\\.ru/iframe/.+");
        public static final Pattern sprutoDataPattern = Pattern.compile("sprutoData\\s*:\\s*(\\{.+\\})", Pattern.DOTALL);
    }
}
