/*
 * Normalises the host's page and embed URLs to an embed URL that is loaded directly with the
 * caller's referer, without a network request. Embed URLs pass through. Page URLs are rebuilt from
 * their id, or kept as given when no id is found.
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

public class Upvid implements IEmbedHost {

    static class UpvidPatterns {
        /**
         * Ids accept only lowercase letters and digits, so a path starting with an uppercase
         * letter does not match.
         */
        public static final Pattern pagePattern = Pattern.compile("https?://((www\\.)*)upvid\\.co/([0-9a-z]+).*");
        public static final Pattern embedPattern = Pattern.compile("https?://((www\\.)*)upvid\\.co/embed-([0-9a-z]+).*");
    }

    @Nullable
    private String extractVideoId(@NonNull String url) {
        Matcher matcher = Regex.findFirstOrNull(url, UpvidPatterns.embedPattern, UpvidPatterns.pagePattern);
        return matcher != null ? matcher.group(3) : null;
    }

    @NonNull
    private String buildEmbedUrl(@NonNull String url) {
        if(Regex.matches(UpvidPatterns.embedPattern, url)) {
            return url;
        }

        String videoId = extractVideoId(url);
        // Example: a page path /ab12cd gives the embed path /embed-ab12cd.html.
        return (TextUtils.isEmpty(videoId)) ? url : String.format("https://upvid.co/embed-%s.html", videoId);
    }

    @Override
    public boolean canResolve(@NonNull String url) {
        return Regex.matches(url, UpvidPatterns.pagePattern, UpvidPatterns.embedPattern);
    }

    @NonNull
    @Override
    public EmbedMedia resolve(@NonNull String url, String referer) throws Exception {
        return EmbedMedia.create(buildEmbedUrl(url), referer);
    }

    @Override
    public boolean shouldForce() {
        return true;
    }
}
