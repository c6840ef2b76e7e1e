/*
 * Supplies BaseMipsHlsHost with Zony's domain, load balancer host and URL rewriting. parseUrl
 * leaves a link that already points at an embedplayer path unchanged. Any other link becomes a
 * hembedplayer URL built from its last path segment.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.helpers.BaseMipsHlsHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Pattern;

public class Zony extends BaseMipsHlsHost {

    public static String getName() {
        return "Zony";
    }

    public static boolean isValid(String url) {
        return Regex.matches(ZonyPatterns.urlPattern, url);
    }

    @NonNull
    @Override
    protected String getDomain() {
        return "www.zony.tv";
    }

    @NonNull
    @Override
    protected String getLoadBalancerHost() {
        return "cdn.pubzony.com";
    }

    @NonNull
    @Override
    protected String parseUrl(@NonNull String webUrl) throws Exception {
        if (!Regex.matches(webUrl, ZonyPatterns.playerUrlPattern)) {
            String fileId = getFileId(webUrl);
            return String.format("http://www.zony.tv/hembedplayer/%s/1/500/400", fileId);
        }
        return webUrl;
    }

    @NonNull
    private String getFileId(@NonNull String webUrl) {
        // Uses the final path segment as the file ID, so the ID must come last in the link.
        return Uri.parse(webUrl).getLastPathSegment();
    }

    static class ZonyPatterns {
        public static final Pattern urlPattern = Pattern.compile("https?://((www\\.)*)zony\\.tv/.+");
        /**
         * Also matches hembedplayer paths, because the lazy prefix can consume the leading h, so
         * built player URLs count as player URLs.
         */
        public static final Pattern playerUrlPattern = Pattern.compile("https?://((www\\.)*)zony\\.tv/.*?embedplayer/.+");
    }
}
