/*
 * Turns Twitch channel and player URLs into a player URL that is loaded directly, with no referer
 * or network request.
 */
package com.dramemex.embed.hosts;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.telratro.vihosts.regex.Regex;
import com.dramemex.embed.EmbedMedia;
import com.dramemex.embed.interfaces.IEmbedHost;

import java.util.regex.Pattern;

public class Twitch implements IEmbedHost {

    static class TwitchPatterns {
        public static final Pattern channelPattern = Pattern.compile("https?://((www\\.)*)twitch\\.tv/.+");
        public static final Pattern playerPattern = Pattern.compile("https?://player\\.twitch\\.tv/.+");
    }

    @NonNull
    private String buildChannelUrl(@NonNull String url) {
        if(Regex.matches(TwitchPatterns.playerPattern, url)) {
            return url;
        } else {
            // Example: a channel path /somechannel becomes the player host with
            // channel=somechannel; the last path segment is taken as the channel name.
            return String.format("http://player.twitch.tv/?channel=%s", Uri.parse(url).getLastPathSegment());
        }
    }

    @Override
    public boolean canResolve(@NonNull String url) {
        return Regex.matches(url, TwitchPatterns.channelPattern, TwitchPatterns.playerPattern);
    }

    @NonNull
    @Override
    public EmbedMedia resolve(@NonNull String url, String referer) throws Exception {
        return EmbedMedia.create(buildChannelUrl(url));
    }

    @Override
    public boolean shouldForce() {
        return true;
    }
}
