/*
 * Builds one HLS link. It fetches the page after parseUrl with a Referer header, takes the m3u8
 * path and the enableVideo id from the HTML, and joins them to a load-balanced server on port
 * 8088. The returned media carries the page URL as its Referer.
 */
package com.telratro.vihosts.bases.helpers;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseWebClientHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.utils.LoadBalancer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseMipsHlsHost extends BaseWebClientHost {

    @NonNull
    protected abstract String getDomain();

    @NonNull
    protected String getLoadBalancerHost() {
        return getDomain();
    }

    @NonNull
    @Override
    public HostResult onLoadMedia(@NonNull String originalUrl, String referer) throws Exception {
        final Vimedia result = new Vimedia();

        originalUrl = parseUrl(originalUrl);

        final String domain = getDomain();
        if (referer == null) {
            // With no referer given, the root page of the domain is sent instead.
            referer = "http://" + domain + "/";
        }
        mClient.addHeader("Referer", referer);

        final String html = mClient.get(originalUrl);
        final Matcher m3u8Matcher = Regex.findFirst(HlsPatterns.M3U8_PATTERN, html);
        final Matcher enableVideoMatcher = Regex.findFirst(HlsPatterns.ENABLE_VIDEO_PATTERN, html);

        final String path = m3u8Matcher.group(2);
        final String videoId = enableVideoMatcher.group(2);
        final String host = LoadBalancer.getServerForHost(getLoadBalancerHost());

        result.link = String.format("http://%s:8088%s", host, path) + videoId;
        result.url = originalUrl;
        result.addHeader("Referer", originalUrl);

        return HostResult.create(result);
    }

    @NonNull
    protected abstract String parseUrl(@NonNull String url) throws Exception;

    static class HlsPatterns {
        /**
         * Group 1 captures the opening quote and \\1 requires the same character to close it, so
         * group 2 holds the text between them.
         */
        public static final Pattern ENABLE_VIDEO_PATTERN =
                Pattern.compile("enableVideo\\((['|\"])(.+?)\\1\\)");

        public static final Pattern M3U8_PATTERN =
                Pattern.compile("(['|\"])([^'|\"]+?m3u8.+?)\\1");
    }
}
