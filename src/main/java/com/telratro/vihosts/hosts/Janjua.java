/*
 * Builds a live HLS link for a Janjua channel. Any channel or embed URL is rewritten to the
 * membedplayer page, which is fetched with a referer. The first quoted m3u8 path found there is
 * appended to a server that LoadBalancer picks for janjuapublisher.com.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.LoadBalancer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Janjua extends BaseWebClientHost {

    static class UrlPatterns {
        public static final Pattern urlPattern = Pattern.compile(
                "https?://((www\\.)*)(janjua\\.tv|janjuaplayer\\.com)/([^/]+)(.*)");
        public static final Pattern embedUrlPattern = Pattern.compile(
                "https?://((www\\.)*)(janjua\\.tv|janjuaplayer\\.com)/[a-zA-Z0-9]*embedplayer/([^/]+)(.*)");
        public static final Pattern m3u8Pattern = Pattern.compile(
                "\"([^\"]+m3u8[^\"]+)");
    }

    @NonNull
    private String extractId(@NonNull String url) throws Exception {
        // The embed pattern is tried first because urlPattern also matches embed URLs but captures
        // the wrong segment: for …/membedplayer/abc/1/500/400, urlPattern's group 4 is
        // "membedplayer" while embedUrlPattern's is "abc".
        Matcher m = UrlPatterns.embedUrlPattern.matcher(url);
        if (m.find()) {
            return m.group(4);
        }

        m = UrlPatterns.urlPattern.matcher(url);
        if (m.find()) {
            return m.group(4);
        }

        // onLoadMedia does not catch this, so an unrecognized URL fails the whole load.
        throw new Exception();
    }

    public static String getName() {
        return "Janjua";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, UrlPatterns.urlPattern, UrlPatterns.embedUrlPattern);
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String url, String referer) throws Exception {
        Vimedia vimedia = new Vimedia();
        if (!url.contains("membedplayer")) {
            url = String.format("http://www.janjuaplayer.com/membedplayer/%s/1/500/400", extractId(url));
        }

        // Without a referer, the player site's root is used.
        referer = TextUtils.isEmpty(referer) ? "http://janjuaplayer.com/" : referer;
        mClient.addHeader("Referer", referer);

        String html = mClient.get(url);
        Matcher m = Regex.findFirst(UrlPatterns.m3u8Pattern, html);
        // The capture runs up to the next quote and is appended directly after the server name
        // with no separator added.
        String file = m.group(1);
        vimedia.link = "http://" + LoadBalancer.getServerForHost("janjuapublisher.com") + file;
        vimedia.url = url;
        return HostResult.create(vimedia);
    }

}
