/*
 * Rates how well a media URL can be cast: the URL must use the http or https scheme, and its
 * extension is then looked up in a fixed table that gives none, maybe or full support.
 * getSupportLevel checks the scheme and hands off to getFormatSupport, which reads the extension
 * through URLUtils and passes it to getExtensionSupport. That method streams the table through
 * ExtensionPredicate and SupportFunction, which call back into matchesExtension and getSupport. A
 * separate check tells whether a URL's extension is one of the listed subtitle formats.
 */
package com.dramemex.cast.utils;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.dramemex.utils.URLUtils;

import java.util.Arrays;
import java.util.List;

/**
 * A simple class for determining
 * if a media file is supported
 */
@SuppressWarnings("WeakerAccess")
public class CastMedia {
    public static final int SUPPORT_NONE = 0;

    public static final int SUPPORT_MAYBE = 1;

    public static final int SUPPORT_FULLY = 2;

    /**
     * Extensions are stored in lowercase and each appears once, so at most one entry can match.
     * Only m3u8 and mpd are rated maybe.
     */
    private static final List<SupportedFormat> formats = Arrays.asList(
        new SupportedFormat("aac", SUPPORT_FULLY),
        new SupportedFormat("m3u8", SUPPORT_MAYBE),
        new SupportedFormat("mp3", SUPPORT_FULLY),
        new SupportedFormat("mp4", SUPPORT_FULLY),
        new SupportedFormat("mpd", SUPPORT_MAYBE),
        new SupportedFormat("ogg", SUPPORT_FULLY),
        new SupportedFormat("ts", SUPPORT_FULLY),
        new SupportedFormat("wav", SUPPORT_FULLY),
        new SupportedFormat("webm", SUPPORT_FULLY)
    );

    private static final List<String> protocols = Arrays.asList("http", "https");

    private static final List<String> subtitleFormats = Arrays.asList("dfxp", "ttml", "vtt", "xml");

    static final Integer getSupport(SupportedFormat format) {
        return format.support;
    }

    static final boolean matchesExtension(@NonNull String extension, SupportedFormat f) {
        return extension.equalsIgnoreCase(f.extension);
    }

    public static int getExtensionSupport(@NonNull String extension) {
        // Takes the first entry whose extension matches without regard to case. For example, "MP4"
        // matches "mp4" and yields SUPPORT_FULLY, while "mkv" matches nothing and falls back to
        // SUPPORT_NONE. The cast is needed because the raw Function yields Object.
        return (Integer) Stream.of(formats).filter(new ExtensionPredicate(extension)).map(SupportFunction.instance).findFirst().orElse(SUPPORT_NONE);
    }

    public static int getFormatSupport(@NonNull String url) {
        // A null extension and any exception from parsing both end in SUPPORT_NONE.
        try {
            String extension = URLUtils.getExtension(url);
            if (extension != null) {
                return getExtensionSupport(extension);
            } else throw new Exception();
        } catch (Exception e) {
            return SUPPORT_NONE;
        }
    }

    public static int getSupportLevel(@NonNull String url) {
        // The scheme is checked first, so a URL that is not http or https never reaches extension
        // parsing.
        if (isProtocolSupported(url)) {
            return getFormatSupport(url);
        } else {
            return SUPPORT_NONE;
        }
    }

    public static boolean isProtocolSupported(@NonNull String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A relative URL has no scheme, so getScheme returns null and the URL is rejected. The
        // comparison is exact, so the scheme must be spelled as listed.
        return scheme != null && protocols.contains(scheme);
    }

    public static boolean isSubtitleSupported(@NonNull String url) {
        try {
            String extension = URLUtils.getExtension(url);
            // Unlike the media table, this match is exact, so case matters.
            return subtitleFormats.contains(extension);
        } catch (Exception e) {
            return true;
        }
    }

    static class SupportedFormat {
        public int support;
        public String extension;

        public SupportedFormat(@NonNull String extension, int support) {
            this.support = support;
            this.extension = extension;
        }
    }
}
