/*
 * Fetches video files for a my.mail.ru video page through its JSON API. onLoadMedia derives the
 * API URL from the page path and requests it with the page as referer. It takes the video_key
 * cookie from the response's Set-Cookie headers and parses the body's videos array. Every media
 * entry carries that cookie, the page as referer and this instance's user agent alongside its
 * link. The user agent is generated once per instance from a Gecko- and WebKit-based profile.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.UserAgent;
import com.telratro.vihosts.web.WebClient;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mailru extends BaseWebClientHost {

    static class UrlPatterns {
        public static final Pattern urlPattern = Pattern.compile("http://.*my\\.mail\\.ru/mail/.+?/video/.+");
        /**
         * Captures a cookie's name and value up to the first ';'. A header value without a
         * semicolon does not match and is skipped.
         */
        public static final Pattern cookiePattern = Pattern.compile("(.+?)=(.+?);");
    }

    public Mailru() {
        super(new UserAgent.Request()
                .includeGecko()
                .includeWebKit()
                .generate());
    }

    private HostResult parseVideos(String url, String videoKey, JSONObject json) throws Exception {
        HostResult hostResult = new HostResult();
        // The body must be a JSON object with a "videos" array, or getJSONArray throws and the
        // load fails.
        JSONArray videos = json.getJSONArray("videos");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video;
            try {
                // Entries that are not JSON objects are skipped instead of failing the whole list.
                video = videos.getJSONObject(i);
            } catch (Exception e) {
                continue;
            }

            Vimedia vimedia = new Vimedia();
            // optString yields "" rather than null when a field is missing.
            vimedia.link = video.optString("url");
            vimedia.name = video.optString("key");
            vimedia.url = url;
            vimedia.addHeader("Cookie", "video_key=" + videoKey);
            vimedia.addHeader("Referer", url);
            vimedia.addHeader("User-Agent", mUserAgent);
            hostResult.add(vimedia);
        }

        return hostResult;
    }

    private String buildApiUrl(String url) throws Exception {
        Uri uri = Uri.parse(url);
        long timestamp = System.currentTimeMillis();
        // Every ".html" in the path becomes ".json", and the result is appended under /videos on
        // the API host. The millisecond timestamp makes each request URL differ.
        String encodedPath = uri.getPath().replace(".html", ".json");
        Uri.Builder builder = new Uri.Builder();
        builder.authority("videoapi.my.mail.ru");
        builder.path("/videos");
        builder.scheme("http");
        builder.appendEncodedPath(encodedPath);
        builder.appendQueryParameter("_", String.valueOf(timestamp));
        return builder.toString();
    }

    private String extractVideoKey(Response response) throws Exception {
        List<String> headerValues = response.headers("Set-Cookie");
        for (String headerValue : headerValues) {
            Matcher matcher = UrlPatterns.cookiePattern.matcher(headerValue);
            if (!matcher.find()) {
                continue;
            }

            String name = matcher.group(1);
            String value = matcher.group(2);
            // Names are compared case-insensitively and the first video_key found wins; if none is
            // found, the exception below ends the load.
            if (name.equalsIgnoreCase("video_key")) {
                return value;
            }
        }

        throw new Exception();
    }

    public static String getName() {
        return "Mail.ru";
    }

    public static boolean isValid(String url) {
        return Regex.matches(UrlPatterns.urlPattern, url);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        String apiUrl = buildApiUrl(url);
        mClient.addHeader("Referer", url);
        Response response = mClient.getForResponse(apiUrl);
        String videoKey = extractVideoKey(response);
        JSONObject json = new JSONObject(WebClient.toString(response));
        return parseVideos(url, videoKey, json);
    }
}
