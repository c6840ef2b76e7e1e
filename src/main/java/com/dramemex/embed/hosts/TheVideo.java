/*
 * Normalises the host's page and embed URLs to an embed URL that is loaded directly, with forcing
 * requested. Embed URLs pass through. Other URLs are rebuilt from their last path segment rather
 * than from a regex group.
 */
package com.dramemex.embed.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.telratro.vihosts.regex.Regex;
import com.dramemex.embed.EmbedMedia;
import com.dramemex.embed.interfaces.IEmbedHost;

import java.util.regex.Pattern;

public class TheVideo implements IEmbedHost {

    static class TheVideoPatterns {
        public static final Pattern pagePattern = Pattern.compile("https?://((www\\.)*)(thevideo|tvad)\\.[a-z]+/([0-9a-zA-Z]+).*");
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)(thevideo|tvad)\\.[a-z]+/embed-([0-9a-zA-Z]+).*\\.html");
    }

    @NonNull
    private String buildEmbedUrl(@NonNull String url) {
        if(Regex.matches(TheVideoPatterns.embedPattern, url)) {
            return url;
        } else {
            // Example: a page path /abc123 gives the embed path /embed-abc123-910x405.html.
            return String.format("http://thevideo.me/embed-%s-910x405.html", extractVideoId(url));
        }
    }

    @NonNull
    private String extractVideoId(@NonNull String url) {
        // Only the final segment is taken, so the id has to be the last path part for the rebuilt
        // URL to point at it.
        return Uri.parse(url).getLastPathSegment();
    }

    @Override
    public boolean canResolve(@NonNull String url) {
        return Regex.matches(url, TheVideoPatterns.pagePattern, TheVideoPatterns.embedPattern);
    }

    @Override
    @NonNull
    public EmbedMedia resolve(@NonNull String url, String referer) throws Exception {
        return EmbedMedia.create(buildEmbedUrl(url));
    }

    @Override
    public boolean shouldForce() {
        return true;
    }
}
