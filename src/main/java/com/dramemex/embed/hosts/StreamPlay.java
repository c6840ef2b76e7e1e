/*
 * Resolves the host's page and embed URLs without fetching anything. With an id, it returns an
 * iframe snippet pointing at the id's player page, based on the id's page URL. Without one, it
 * loads the given URL with the caller's referer.
 */
package com.dramemex.embed.hosts;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telratro.vihosts.regex.Regex;
import com.dramemex.embed.EmbedMedia;
import com.dramemex.embed.HtmlSnippet;
import com.dramemex.embed.interfaces.IEmbedHost;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StreamPlay implements IEmbedHost {

    static class StreamPlayPatterns {
        public static final Pattern pagePattern = Pattern.compile("https?://((www\\.)*)streamplay\\.[a-z]+/([0-9a-zA-Z]+).*");
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)streamplay\\.[a-z]+/embed-([0-9a-zA-Z]+)(.*)\\.html");
    }

    @Nullable
    private String extractVideoId(@NonNull String url) {
        // Group 3 is the id; the embed pattern is tried first because the page pattern, ending in
        // .*, also matches embed URLs with embed as the id.
        Matcher matcher = Regex.findFirstOrNull(url, StreamPlayPatterns.embedPattern, StreamPlayPatterns.pagePattern);
        return matcher != null ? matcher.group(3) : null;
    }

    @Override
    public boolean canResolve(@NonNull String url) {
        return Regex.matches(url, StreamPlayPatterns.pagePattern, StreamPlayPatterns.embedPattern);
    }

    @Override
    @NonNull
    public EmbedMedia resolve(@NonNull String url, String referer) throws Exception {
        String videoId = extractVideoId(url);
        if(TextUtils.isEmpty(videoId)) {
            return EmbedMedia.create(url, referer);
        } else {
            String embedUrl = String.format("http://streamplay.gdn/%s", videoId);
            // Example: an /embed-k9x2-640x360.html path gives id k9x2, base path /k9x2 and iframe
            // path /player-k9x2-640x480.html.
            return EmbedMedia.createFromHtml(HtmlSnippet.iframe(String.format("http://streamplay.gdn/player-%s-640x480.html", videoId)), embedUrl);
        }
    }

    @Override
    public boolean shouldForce() {
        return false;
    }
}
