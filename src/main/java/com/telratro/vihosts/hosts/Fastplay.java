/*
 * Rewrites fastplay page links to their embed page, fetches it, unpacks it with Packed2 and parses
 * JW Player sources from the result. Only when media is found does it also fire the "op=view"
 * request that the unpacked source refers to.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.Callable;
import com.telratro.vihosts.utils.JwplayerUtils;
import com.telratro.vihosts.utils.Packed2;
import com.telratro.vihosts.utils.URLUtils;
import com.telratro.vihosts.web.WebClient;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Fastplay extends BaseWebClientHost {

    static class Patterns {
        public static final Pattern pagePattern = Pattern.compile("https?://((www\\.)*)fastplay\\.to/([0-9a-zA-Z]+)\\.html");
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)fastplay\\.to/embed-([0-9a-zA-Z]+).*\\.html");
        /**
         * Captures a quoted string containing "op=view" and no quote or comma; the class ['|"]
         * also accepts a literal "|" as the delimiter.
         */
        public static final Pattern viewUrlPattern = Pattern.compile("['|\"]([^'\",]+?op=view.+?)['|\"]");
    }

    @NonNull
    private String extractId(@NonNull String url) throws Exception {
        // Group 3 holds the id in both patterns; a URL matching neither throws.
        Matcher m = Regex.findFirst(url, Patterns.embedPattern, Patterns.pagePattern);
        return m.group(3);
    }

    private void requestViewUrl(@NonNull String referer, @NonNull String source) {
        Matcher m = Patterns.viewUrlPattern.matcher(source);
        if (m.find()) {
            // The captured URL may be relative, so it is resolved against the embed page URL.
            String url = URLUtils.resolve(referer, m.group(1));
            // A separate client carries Referer and X-Requested-With headers so the request is
            // sent like the page's own XMLHttpRequest, without changing headers on mClient.
            WebClient client = new WebClient(mUserAgent);
            client.addHeader("Referer", referer);
            client.addHeader("X-Requested-With", "XMLHttpRequest");
            Callable.call(() -> client.get(url));
        }
    }

    public static String getName() {
        return "Fastplay";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, Patterns.pagePattern, Patterns.embedPattern);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        if (!Regex.matches(Patterns.embedPattern, url)) {
            String id = extractId(url);
            url = String.format("http://fastplay.to/embed-%s.html", id);
        }

        String source = Packed2.decode(mClient.get(url));
        HostResult result = JwplayerUtils.getMedia(url, source);
        if (result.hasMedia()) {
            requestViewUrl(url, source);
        }
        return result;
    }
}
