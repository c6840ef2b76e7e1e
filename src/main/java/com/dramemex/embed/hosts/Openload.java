/*
 * Normalises the host's file-page and embed URLs to an embed URL that the caller loads directly,
 * without a referer or network request. Embed URLs pass through unchanged. File URLs are rebuilt
 * from their id, and stay as given if no id is found.
 */
package com.dramemex.embed.hosts;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telratro.vihosts.regex.Regex;
import com.dramemex.embed.EmbedMedia;
import com.dramemex.embed.interfaces.IEmbedHost;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Openload implements IEmbedHost {

    static class OpenloadPatterns {
        public static final Pattern filePattern = Pattern.compile("https?://((www\\.)*)(openload\\.(co|io)|oload\\.stream)/f/([a-zA-Z0-9\\-_]+).*");
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)(openload\\.(co|io)|oload\\.stream)/embed/([a-zA-Z0-9\\-_]+).*");
    }

    @Nullable
    private String extractVideoId(@NonNull String url) {
        Matcher matcher = Regex.findFirstOrNull(url, OpenloadPatterns.filePattern, OpenloadPatterns.embedPattern);
        return matcher != null ? matcher.group(5): null;
    }

    @NonNull
    private String buildEmbedUrl(@NonNull String url) {
        if(Regex.matches(OpenloadPatterns.embedPattern, url)) {
            return url;
        }

        String videoId = extractVideoId(url);
        // Example: a /f/AbC-1_x/name.mp4 path gives id AbC-1_x and the embed path /embed/AbC-1_x/
        // on the .co host.
        return (TextUtils.isEmpty(videoId)) ? url : String.format("https://openload.co/embed/%s/", videoId);
    }

    @Override
    public boolean canResolve(@NonNull String url) {
        return Regex.matches(url, OpenloadPatterns.filePattern, OpenloadPatterns.embedPattern);
    }

    @NonNull
    @Override
    public EmbedMedia resolve(@NonNull String url, String referer) throws Exception {
        return EmbedMedia.create(buildEmbedUrl(url));
    }

    @Override
    public boolean shouldForce() {
        return true;
    }
}
