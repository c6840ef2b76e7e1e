/*
 * Configures the HLS variant of the Mips base host: it names the player domain and the load
 * balancer host, and rewrites channel URLs into the sized hembedplayer page.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.helpers.BaseMipsHlsHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Mips extends BaseMipsHlsHost {

    static class UrlPatterns {
        public static final Pattern urlPattern = Pattern.compile(
                "https?://((www\\.)*)(mips|mipsplayer)\\.(com|net|tv)/([a-zA-Z0-9-_]+)");
        public static final Pattern embedUrlPattern = Pattern.compile(
                "https?://((www\\.)*)(mips|mipsplayer)\\.(com|net|tv)/.*?embedplayer/([^/]+)(.*)");
    }

    @NonNull
    private String extractId(@NonNull String url) throws Exception {
        Matcher m = Regex.findFirst(url, UrlPatterns.embedUrlPattern, UrlPatterns.urlPattern);
        return m.group(5);
    }

    public static String getName() {
        return "Mips";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, UrlPatterns.urlPattern, UrlPatterns.embedUrlPattern);
    }

    @NonNull
    @Override
    protected String getDomain() {
        return "www.mipsplayer.net";
    }

    @NonNull
    @Override
    protected String getLoadBalancerHost() {
        return "cdn.mipspublisher.com";
    }

    @NonNull
    @Override
    protected String parseUrl(@NonNull String url) throws Exception {
        if (!Regex.matches(UrlPatterns.embedUrlPattern, url)) {
            url = String.format("http://www.mipsplayer.com/hembedplayer/%s/1/500/400", extractId(url));
        }

        return url;
    }

}
