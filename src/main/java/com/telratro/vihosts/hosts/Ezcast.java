/*
 * Maps ezcast or embedezcast links to the hembedplayer URL and supplies the domain and
 * load-balancer host that BaseMipsHlsHost needs.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.helpers.BaseMipsHlsHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ezcast extends BaseMipsHlsHost {

    static class Patterns {
        public static final Pattern hostPattern = Pattern.compile("https?://((www\\.)*)(ezcast\\.tv|embedezcast\\.com)/([^/]+)(.*)");
        public static final Pattern embedPlayerPattern = Pattern.compile("https?://((www\\.)*)(ezcast\\.tv|embedezcast\\.com)/.*?embedplayer/([^/]+)(.*)");
    }

    @NonNull
    private String extractEmbedId(@NonNull String source) throws Exception {
        // The embed pattern is tried before the host pattern; group 4 is the segment after
        // "embedplayer/", or else the first path segment.
        Matcher m = Regex.findFirst(source, Patterns.embedPlayerPattern, Patterns.hostPattern);
        return m.group(4);
    }

    public static String getName() {
        return "Ezcast";
    }

    public static boolean isValid(String url) {
        return Regex.matches(Patterns.hostPattern, url)
                || Regex.matches(Patterns.embedPlayerPattern, url);
    }

    @NonNull
    @Override
    protected String getDomain() {
        return "www.ezcast.tv";
    }

    @NonNull
    @Override
    protected String getLoadBalancerHost() {
        return "cdn.pubezcast.com";
    }

    @NonNull
    @Override
    protected String parseUrl(@NonNull String url) throws Exception {
        if (Regex.matches(Patterns.embedPlayerPattern, url)) {
            return url;
        }

        String embedId = extractEmbedId(url);
        return String.format("http://www.embedezcast.com/hembedplayer/%s/1/500/400", embedId);
    }
}
