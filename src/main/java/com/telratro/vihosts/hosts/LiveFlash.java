/*
 * Supplies the site-specific pieces for a BaseMipsHost stream: the page domain, an RTMP tcUrl
 * built from a given host, and the rewrite of channel URLs into the sized embedplayer page.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.helpers.BaseMipsHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LiveFlash extends BaseMipsHost {

    static class UrlPatterns {
        public static final Pattern urlPattern = Pattern.compile(
                "http://((www\\.)*)(liveflash\\.tv|liveflashplayer\\.net)/([a-zA-Z0-9-_]+)");
        public static final Pattern embedUrlPattern = Pattern.compile(
                "http://((www\\.)*)(liveflash\\.tv|liveflashplayer\\.net)/embedplayer/([^/]+)(.*)");
    }

    private String extractId(String url) throws Exception {
        // matches() requires the whole URL to fit, so urlPattern accepts only a single path
        // segment, and embed URLs with more segments fall through to the second pattern.
        Matcher matcher = UrlPatterns.urlPattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(4);
        }

        matcher = UrlPatterns.embedUrlPattern.matcher(url);
        if (matcher.matches()) {
            return matcher.group(4);
        }

        throw new Exception();
    }

    public static String getName() {
        return "LiveFlash";
    }

    public static boolean isValid(String url) {
        return Regex.matches(UrlPatterns.urlPattern, url) ||
                Regex.matches(UrlPatterns.embedUrlPattern, url);
    }

    @NonNull
    @Override
    protected String getDomain() {
        return "www.liveflash.tv";
    }

    @NonNull
    @Override
    protected String getTcUrl(@NonNull String host) {
        return String.format("rtmp://%s/stream", host);
    }

    @NonNull
    @Override
    protected String onParseUrl(@NonNull String url) throws Exception {
        if (!Regex.matches(UrlPatterns.embedUrlPattern, url)) {
            url = String.format("http://www.liveflashplayer.net/embedplayer/%s/1/730/420", extractId(url));
        }

        return url;
    }

}
