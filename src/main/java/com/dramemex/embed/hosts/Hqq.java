/*
 * Resolves the host's watch and player URLs. A video id taken from the v or vid query parameter
 * rewrites the URL to the player embed form, which is then wrapped in an iframe snippet. A watch
 * URL without an id is loaded directly. The caller's referer is kept in both cases.
 */
package com.dramemex.embed.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.telratro.vihosts.regex.Regex;
import com.dramemex.embed.EmbedMedia;
import com.dramemex.embed.HtmlSnippet;
import com.dramemex.embed.interfaces.IEmbedHost;

import java.util.regex.Pattern;

public class Hqq implements IEmbedHost {

    static class HqqPatterns {
        public static final Pattern watchPattern = Pattern.compile("https?://((www\\.)*)(netu|hqq|waaw)\\.(tv|watch)/watch_video\\.php.+");
        public static final Pattern playerPattern = Pattern.compile("https?://((www\\.)*)(netu|hqq|waaw)\\.(tv|watch)/player/embed_player\\.php.+");
    }

    @Nullable
    private String extractVideoId(@NonNull String url) {
        Uri uri = Uri.parse(url);
        // Tries v before vid, skips null or empty values, and returns the first remaining one or
        // null; for example, ?v=&vid=XYZ gives XYZ.
        return (String) Stream.of("v", "vid")
                .map(QueryParameterFunction.of(uri))
                .filterNot(EmptyStringPredicate.INSTANCE)
                .findFirst()
                .orElse(null);
    }

    @Override
    public boolean canResolve(@NonNull String url) {
        return Regex.matches(url, HqqPatterns.watchPattern, HqqPatterns.playerPattern);
    }

    @Override
    @NonNull
    public EmbedMedia resolve(@NonNull String url, String referer) throws Exception {
        String videoId = extractVideoId(url);
        if(!TextUtils.isEmpty(videoId)) {
            url = String.format("https://hqq.watch/player/embed_player.php?vid=%s", videoId);
        }

        // A rewritten URL has the embed_player path and never matches the watch pattern, so only
        // an id-less watch URL reaches the direct branch.
        if(Regex.matches(HqqPatterns.watchPattern, url)) {
            return EmbedMedia.create(url, referer);
        } else {
            return EmbedMedia.createFromHtml(HtmlSnippet.iframe(url), referer);
        }
    }

    @Override
    public boolean shouldForce() {
        return false;
    }
}
