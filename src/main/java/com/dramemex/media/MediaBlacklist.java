package com.dramemex.media;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dramemex.models.Station;
import com.telratro.vihosts.models.Vimedia;

import java.util.regex.Pattern;

/**
 * Media that must not be played: the streams of YouTube's own media servers are played only by
 * YouTube's player, so links to them are not played here, nor picked up from embedded players.
 */
public class MediaBlacklist {

    private static final Pattern PATTERN = Pattern.compile(
            "https?://([^/]+\\.)?googlevideo\\.com(/.*)?", Pattern.CASE_INSENSITIVE);

    public static boolean is(@Nullable String url, @NonNull MediaTarget target) {
        return url != null && PATTERN.matcher(url.trim()).matches();
    }

    public static boolean is(@NonNull Vimedia media, @NonNull MediaTarget target) {
        return is(media.url, target) || is(media.link, target);
    }

    public static boolean is(@NonNull Station station) {
        return is(station.url, MediaTarget.PLAYER);
    }

    /**
     * A station's media found in an embedded page are held to the embed rules.
     */
    public static boolean is(@NonNull Station station, @NonNull Vimedia media) {
        return is(media, station.embed != null && station.embed ? MediaTarget.PLAYER_FROM_EMBED : MediaTarget.PLAYER);
    }
}
