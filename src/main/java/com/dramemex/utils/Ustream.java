package com.dramemex.utils;

import android.support.annotation.Nullable;

import java.util.regex.Pattern;

public class Ustream {

    private static final Pattern STREAM = Pattern.compile(
            "https?://([a-z0-9-]+\\.)*ustream\\.tv/(channel/|embed/|recorded/)?[\\w-]+.*", Pattern.CASE_INSENSITIVE);

    public static boolean isStreamUrl(@Nullable String url) {
        return url != null && STREAM.matcher(url).matches();
    }
}
