package com.dramemex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.regex.Pattern;

public class YouTube {

    private static final String PACKAGE = "com.google.android.youtube";

    private static final Pattern HOST = Pattern.compile(
            "https?://([a-z0-9-]+\\.)*(youtube\\.com|youtube-nocookie\\.com|youtu\\.be)(/.*)?", Pattern.CASE_INSENSITIVE);

    private static final Pattern PLAYLIST = Pattern.compile(
            "https?://([a-z0-9-]+\\.)*youtube\\.com/playlist\\?(.*&)?list=[\\w-]+.*", Pattern.CASE_INSENSITIVE);

    private static final Pattern WATCH = Pattern.compile(
            "https?://(([a-z0-9-]+\\.)*youtube\\.com/watch\\?(.*&)?v=|youtu\\.be/)[\\w-]+.*", Pattern.CASE_INSENSITIVE);

    private static final Pattern EMBED = Pattern.compile(
            "https?://([a-z0-9-]+\\.)*(youtube\\.com|youtube-nocookie\\.com)/(embed|v)/[\\w-]+.*", Pattern.CASE_INSENSITIVE);

    private static final Pattern LIST_PARAM = Pattern.compile("[?&]list=");

    public static boolean isYouTubeUrl(@Nullable String url) {
        return url != null && HOST.matcher(url).matches();
    }

    public static boolean isPlaylistUrl(@Nullable String url) {
        return url != null && PLAYLIST.matcher(url).matches();
    }

    public static boolean isVideoUrl(@Nullable String url) {
        return isWatchUrl(url) || (url != null && EMBED.matcher(url).matches());
    }

    public static boolean isWatchUrl(@Nullable String url) {
        return isWatchUrl(url, true);
    }

    /**
     * A watch url that also names a playlist counts only when withPlaylist is set.
     */
    public static boolean isWatchUrl(@Nullable String url, boolean withPlaylist) {
        return url != null && WATCH.matcher(url).matches() && (withPlaylist || !LIST_PARAM.matcher(url).find());
    }

    public static boolean isInstalled(@NonNull Context context) {
        return PackageUtils.isInstalled(context, PACKAGE);
    }

    @NonNull
    public static Intent getAppIntent(@NonNull String url) {
        return getWebIntent(url).setPackage(PACKAGE);
    }

    @NonNull
    public static Intent getWebIntent(@NonNull String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
