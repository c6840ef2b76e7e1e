/*
 * Classifies a URL as a live or buffered Cast stream by its extension: ism, m3u8 and mpd count as
 * live, and anything else counts as buffered. The extension comes from a StreamTypeCallable run
 * through Callable.call, with null as the second argument.
 */
package com.dramemex.cast.utils;

import com.google.android.gms.cast.MediaInfo;
import com.telratro.vihosts.utils.Callable;
import com.dramemex.utils.URLUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Simple StreamType Class
 * to guess the stream type from a given {@link String}
 */
public class StreamType {
    private final static List<String> liveExtensions = Arrays.asList("ism", "m3u8", "mpd");

    final static String getExtension(String url) throws Exception {
        return URLUtils.getExtension(url);
    }

    public static int guessStreamType(String url) {
        return isLiveStream(url) ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED;
    }

    public static boolean isLiveStream(String url) {
        // The match is exact, so only a lowercase extension is treated as live.
        String extension = Callable.call(new StreamTypeCallable(url), null);
        return liveExtensions.contains(extension);
    }
}
