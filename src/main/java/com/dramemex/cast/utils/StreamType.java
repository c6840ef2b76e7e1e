package com.dramemex.cast.utils;

import com.telratro.vihosts.utils.Callable;
import com.dramemex.utils.URLUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Simple StreamType Class
 * to guess the stream type from a given {@link String}
 */
public class StreamType {
    /**
     * Extensions treated as live streams; everything else counts as buffered.
     */
    private final static List<String> liveExtensions = Arrays.asList("ism", "m3u8", "mpd");

    final static String getExtension(String url) throws Exception {
        return URLUtils.getExtension(url);
    }

    // 2 = live stream, 1 = buffered stream
    public static int guessStreamType(String url) {
        return isLiveStream(url) ? 2 : 1;
    }

    /**
     * Case-sensitive; a failed extension lookup yields null, which is never in the list, so false.
     */
    public static boolean isLiveStream(String url) {
        String extension = Callable.call(new StreamTypeCallable(url), null);
        return liveExtensions.contains(extension);
    }
}
