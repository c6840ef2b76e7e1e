package com.dramemex.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The YouTube player for a single video: the YouTube app's own player, opened on the video's id.
 */
public class YouTubeSdk {

    private static final String PACKAGE = "com.google.android.youtube";

    private static final Pattern VIDEO_ID = Pattern.compile(
            "(?:[?&]v=|youtu\\.be/|/embed/|/v/)([\\w-]+)", Pattern.CASE_INSENSITIVE);

    /**
     * Null when the link names no single video, such as a playlist.
     */
    @Nullable
    public static Intent getIntent(@NonNull FragmentActivity activity, @Nullable String url) {
        if (!YouTube.isVideoUrl(url)) {
            return null;
        }

        Matcher matcher = VIDEO_ID.matcher(url);
        if (!matcher.find()) {
            return null;
        }

        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + matcher.group(1)))
                .setPackage(PACKAGE);
    }

    public static boolean isAvailable(@NonNull Context context) {
        return PackageUtils.isInstalled(context, PACKAGE);
    }
}
