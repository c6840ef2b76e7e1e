/*
 * Resolves vidspot URLs by moving them to the builtin embed page and reading JW Player media from
 * it. Embed URLs are fetched directly with the caller's referer. For any other URL, the id is read
 * from the URL with four patterns, or failing that from a builtin link in the page HTML. The page
 * URL is then sent as the Referer of the builtin request.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.JwplayerUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Vidspot extends BaseWebClientHost {

    @NonNull
    private String getVideoId(@NonNull String url) throws Exception {
        // Group 4 is the id in every pattern, e.g. .../embed-abc123-600x400.html gives abc123.
        // idPattern would also match builtin and embed URLs and capture the word before the dash,
        // so it is listed last.
        Matcher idMatcher = Regex.findFirstOrNull(url, Patterns.embedPattern, Patterns.builtinPattern,
                                                  Patterns.pathPattern, Patterns.idPattern);
        if (idMatcher != null) {
            return idMatcher.group(4);
        }

        return fetchVideoId(url);
    }

    @NonNull
    private String fetchVideoId(@NonNull String url) throws Exception {
        String html = mClient.get(url);

        // The builtin link inside the page HTML supplies the id.
        Matcher matcher = Regex.findFirst(Patterns.builtinPattern, html);
        return matcher.group(4);
    }

    public static String getName() {
        return "Vidspot";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, Patterns.idPattern, Patterns.builtinPattern,
                             Patterns.embedPattern, Patterns.pathPattern);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        String embedUrl;

        if (!Regex.matches(Patterns.embedPattern, url)) {
            String id = getVideoId(url);
            embedUrl = String.format("http://vidspot.net/builtin-%s.html", id);
        } else {
            embedUrl = url;
            // For embeds, the referer passed in is sent in place of the page URL.
            url = referer;
        }

        mClient.addHeader("Referer", url);
        String html = mClient.get(embedUrl);

        return JwplayerUtils.getMedia(embedUrl, html);
    }

    static class Patterns {
        public static final Pattern idPattern =
                Pattern.compile("http(s?)://((www\\.)*)vidspot\\.net/([0-9a-zA-Z]+)");
        public static final Pattern builtinPattern =
                Pattern.compile("http(s?)://((www\\.)*)vidspot\\.net/builtin\\-([0-9a-zA-Z]+)\\.html");
        public static final Pattern embedPattern =
                Pattern.compile("http(s?)://((www\\.)*)vidspot\\.net/embed\\-([0-9a-zA-Z]+)(.*)\\.html");
        /**
         * Matches a v- segment after any path, e.g. .../some/path/v-abc gives abc.
         */
        public static final Pattern pathPattern =
                Pattern.compile("http(s?)://((www\\.)*)vidspot\\.net/.+/v\\-([0-9a-zA-Z]+)");
    }
}
