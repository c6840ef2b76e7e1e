/*
 * Adapts the MIPS-based host base to P3G by supplying its domain, load-balancer host and an embed
 * URL. onParseUrl keeps embed-player URLs as they are. It rewrites any other URL into an
 * embedplayer URL with fixed 1/500/400 path parts, using the id that extractId takes from the URL.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.helpers.BaseMipsHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class P3G extends BaseMipsHost {

    @NonNull
    private String extractId(@NonNull String url) throws Exception {
        final Matcher matcher = Regex.findFirst(url, P3gPatterns.embedPattern, P3gPatterns.domainPattern);
        // Group 3 holds the id in both patterns: the segment after "embedplayer/" or the segment
        // right after the domain.
        return matcher.group(3);
    }

    public static String getName() {
        return "P3G";
    }

    public static boolean isValid(String url) {
        return Regex.matches(P3gPatterns.domainPattern, url)
                || Regex.matches(P3gPatterns.embedPattern, url);
    }

    @NonNull
    @Override
    protected String getDomain() {
        return "www.p3g.tv";
    }

    @NonNull
    @Override
    protected String getLoadBalancerHost() {
        return "www.p3gpublish.com";
    }

    @NonNull
    @Override
    protected String onParseUrl(@NonNull String url) throws Exception {
        if (!Regex.matches(P3gPatterns.embedPattern, url)) {
            final String id = extractId(url);
            url = String.format("http://www.p3g.tv/embedplayer/%s/1/500/400", id);
        }
        return url;
    }

    static class P3gPatterns {
        public static final Pattern domainPattern = Pattern.compile("http://((www\\.)*)p3g.tv/([a-zA-Z0-9-_]+)");
        /**
         * Both patterns accept only http URLs.
         */
        public static final Pattern embedPattern = Pattern.compile("http://((www\\.)*)p3g.tv/embedplayer/([^/]+)(.*)");
    }
}
