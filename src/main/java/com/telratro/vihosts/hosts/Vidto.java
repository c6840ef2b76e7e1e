/*
 * Reads JW Player sources from a vidto embed page. Page URLs are rewritten to their embed form
 * before the fetch. The sources array is then cut out of the page script, wrapped in braces to
 * make an object, and parsed with the Json helper before going to JwplayerUtils.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.UserAgent;
import com.telratro.vihosts.utils.Json;
import com.telratro.vihosts.utils.JwplayerUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Vidto extends BaseWebClientHost {

    /**
     * Every request of this host uses a generated user agent with WebKit tokens.
     */
    public Vidto() {
        super(new UserAgent.Request()
                .includeWebKit()
                .generate());
    }

    @NonNull
    private String getVideoId(@NonNull String url) throws Exception {
        // Group 3 is the id in both patterns, e.g. /abc123.html gives abc123.
        Matcher matcher = Regex.findFirst(url, Patterns.pagePattern, Patterns.embedPattern);
        return matcher.group(3);
    }

    public static String getName() {
        return "Vidto";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, Patterns.pagePattern, Patterns.embedPattern);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        // A page URL is swapped for its 640x360 embed page, and the page URL becomes the Referer;
        // for embed URLs the referer passed in is used.
        if (Regex.matches(Patterns.pagePattern, url)) {
            String id = getVideoId(url);

            referer = String.format("http://vidto.me/%s.html", id);
            url = String.format("http://vidto.me/embed-%s-640x360.html", id);
        }

        mClient.addHeader("Referer", referer);
        String html = mClient.get(url);

        Matcher matcher = Regex.findFirst(Patterns.sourcesPattern, html);
        // The fragment sources: [...] becomes {sources: [...]}. The key stays unquoted, so
        // Json.parseObject has to accept that form.
        String json = "{" + matcher.group(1) + "}";

        return JwplayerUtils.getMedia(url, Json.parseObject(json));
    }

    static class Patterns {
        public static final Pattern pagePattern = Pattern.compile("https?://((www\\.)*)vidto\\.me/([0-9a-zA-Z]+)\\.html");
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)vidto\\.me/embed\\-([0-9a-zA-Z]+).*\\.html");
        /**
         * DOTALL lets the array span lines, and the lazy match ends at the first closing bracket.
         */
        public static final Pattern sourcesPattern = Pattern.compile("(sources\\s*:\\s*\\[.+?\\])", Pattern.DOTALL);
    }
}
