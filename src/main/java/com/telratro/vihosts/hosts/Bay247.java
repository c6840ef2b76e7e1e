/*
 * Rewrites 247bay channel links to the site's embed player and supplies the domain, load-balancer
 * host and RTMP tcUrl that BaseMipsHost works with.
 */
package com.telratro.vihosts.hosts;

import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.helpers.BaseMipsHost;
import com.telratro.vihosts.regex.Regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Bay247 extends BaseMipsHost {

    static class Patterns {
        public static final Pattern channelPattern = Pattern.compile("http://((www\\.)*)247bay\\.tv/([a-zA-Z0-9-_]+)");
        public static final Pattern embedPlayerPattern = Pattern.compile("http://((www\\.)*)247bay\\.tv/embedplayer/([^/]+)(.*)");
    }

    /**
     * The embed pattern is tried first because the channel pattern also matches an embed URL and
     * would capture "embedplayer" as the id; a URL matching neither throws.
     */
    private String extractId(String url) throws Exception {
        Matcher m = Patterns.embedPlayerPattern.matcher(url);
        if (m.find()) {
            return m.group(3);
        }
        m = Patterns.channelPattern.matcher(url);
        if (m.find()) {
            return m.group(3);
        }
        throw new Exception();
    }

    public static String getName() {
        return "247bay";
    }

    public static boolean isValid(String url) {
        return Regex.matches(Patterns.channelPattern, url)
                || Regex.matches(Patterns.embedPlayerPattern, url);
    }

    @NonNull
    @Override
    protected String getDomain() {
        return "www.247bay.tv";
    }

    @NonNull
    @Override
    protected String getLoadBalancerHost() {
        return "www.publish247.xyz";
    }

    @NonNull
    @Override
    protected String getTcUrl(@NonNull String loadBalancerHost) {
        return String.format("rtmp://%s/stream", loadBalancerHost);
    }

    @NonNull
    @Override
    protected String onParseUrl(@NonNull String url) throws Exception {
        if (!Regex.matches(Patterns.embedPlayerPattern, url)) {
            return String.format("http://www.247bay.tv/embedplayer/%s/2/500/400", extractId(url));
        }
        return url; // Original url
    }
}
