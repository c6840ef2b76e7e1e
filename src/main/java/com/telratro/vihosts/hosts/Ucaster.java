/*
 * Supplies the Ucaster specifics to the base Mips host: the site domain, the load balancer host
 * and a link parser. The parser turns page links into embedplayer links with fixed player
 * parameters and leaves embed links unchanged.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.helpers.BaseMipsHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Ucaster extends BaseMipsHost {

    @NonNull
    @Override
    protected String getDomain() {
        return "www.ucaster.eu";
    }

    @NonNull
    @Override
    protected String getLoadBalancerHost() {
        return "www.pubucaster.com";
    }

    @NonNull
    @Override
    protected String onParseUrl(@NonNull String url) throws Exception {
        if (!Regex.matches(UcasterPatterns.EMBED_PATTERN, url)) {
            String id = extractId(url);
            url = String.format("http://www.embeducaster.com/embedplayer/%s/1/500/400", id);
        }
        return url;
    }

    private String extractId(String url) throws Exception {
        // EMBED_PATTERN is tried first because PAGE_PATTERN also matches embedplayer links, where
        // its group 4 would be "embedplayer" instead of the channel; if neither matches, a plain
        // Exception is thrown.
        Matcher matcher = UcasterPatterns.EMBED_PATTERN.matcher(url);
        if (matcher.matches()) {
            return matcher.group(4);
        }
        matcher = UcasterPatterns.PAGE_PATTERN.matcher(url);
        if (matcher.matches()) {
            return matcher.group(4);
        }
        throw new Exception();
    }

    public static String getName() {
        return "Ucaster";
    }

    public static boolean isValid(String url) {
        return Regex.matches(UcasterPatterns.PAGE_PATTERN, url)
                || Regex.matches(UcasterPatterns.EMBED_PATTERN, url);
    }

    static class UcasterPatterns {
        /**
         * Group 3 is the host and group 4 the first path segment, the channel id; only http links
         * are accepted.
         */
        public static final Pattern PAGE_PATTERN = Pattern.compile("http://((www\\.)*)(ucaster\\.eu|embeducaster\\.com)/([^/]+)(.*)");
        public static final Pattern EMBED_PATTERN = Pattern.compile("http://((www\\.)*)(ucaster\\.eu|embeducaster\\.com)/embedplayer/([^/]+)(.*)");
    }

}
