/*
 * Supplies the site-specific pieces that BaseMipsHlsHost asks for: the site domain, the load
 * balancer host, and a parseUrl that turns any Zenex link into a player URL. A link that already
 * contains embedplayer passes through unchanged. Any other link has its first path segment used as
 * the ID in a hembedplayer URL.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.helpers.BaseMipsHlsHost;
import com.telratro.vihosts.regex.Regex;

import java.util.List;
import java.util.regex.Pattern;

public class Zenex extends BaseMipsHlsHost {

    public static String getName() {
        return "Zenex";
    }

    public static boolean isValid(String url) {
        return Regex.matches(ZenexPatterns.urlPattern, url);
    }

    @NonNull
    @Override
    protected String getDomain() {
        return "www.zenex.tv";
    }

    @NonNull
    @Override
    protected String getLoadBalancerHost() {
        return "www.zenexpublisher.com";
    }

    @NonNull
    @Override
    protected String parseUrl(@NonNull String webUrl) throws Exception {
        if (!webUrl.contains("embedplayer")) {
            String segmentPath = getPathSegment(webUrl);
            return String.format("http://www.zenexplayer.com/hembedplayer/%s/1/500/400", segmentPath);
        }
        return webUrl;
    }

    @NonNull
    private String getPathSegment(@NonNull String webUrl) throws Exception {
        Uri uri = Uri.parse(webUrl);
        List<String> pathSegments = uri.getPathSegments();
        int index = 0;
        // Picks the second path segment for URLs containing embedplayer, and the first otherwise.
        if (webUrl.contains("embedplayer")) {
            index = 1;
        }
        // Throws IndexOutOfBoundsException when the path has too few segments, such as a bare
        // domain with no path.
        return pathSegments.get(index);
    }

    static class ZenexPatterns {
        /**
         * Accepts both the site domain and the player domain, over http or https.
         */
        public static final Pattern urlPattern = Pattern.compile("https?://((www\\.)*)(zenex\\.tv|zenexplayer\\.com)/.+");
    }
}
