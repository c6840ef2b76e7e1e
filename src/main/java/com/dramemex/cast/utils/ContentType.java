/*
 * Maps a URL's file extension to a MIME type for casting, defaulting to video/mp4.
 * guessContentType wraps the extension lookup in a ContentTypeCallable and runs it through
 * Callable.call, with null as the second argument.
 */
package com.dramemex.cast.utils;

import android.support.annotation.NonNull;

import com.telratro.vihosts.utils.Callable;
import com.dramemex.utils.URLUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple ContentType Class
 * to guess the content type from a given {@link String}
 */
public class ContentType {
    private final static Map<String, String> contentTypes = new HashMap<>();

    static {
        contentTypes.put("aac", "audio/aac");
        contentTypes.put("flv", "video/flv");
        contentTypes.put("ism", "application/vnd.ms-sstr+xml");
        contentTypes.put("m3u8", "application/vnd.apple.mpegurl");
        contentTypes.put("mp3", "audio/mp3");
        contentTypes.put("mp4", "video/mp4");
        contentTypes.put("mpd", "application/dash+xml");
        contentTypes.put("ogg", "audio/ogg");
        contentTypes.put("webm", "video/webm");
    }

    final static String getExtension(@NonNull String url) throws Exception {
        return URLUtils.getExtension(url);
    }

    @NonNull
    public static String guessContentType(@NonNull String url) {
        final String defaultType = "video/mp4";

        String extension = Callable.call(new ContentTypeCallable(url), null);

        // The table has no null key, so a null extension also takes the default. For example,
        // "m3u8" gives application/vnd.apple.mpegurl, while the unlisted "mkv" gives video/mp4.
        // From here on the variable holds the MIME type, not the extension.
        if (!contentTypes.containsKey(extension)) {
            extension = defaultType;
        } else {
            extension = contentTypes.get(extension);
        }

        return extension;
    }
}
