/*
 * Decides whether a URI should be played with the ExoPlayer-based player. Only URIs that
 * UriUtils.isHttp accepts qualify. A host matching one of the domain patterns is accepted
 * outright; otherwise the content type is guessed from the URL text, and only DASH, HLS or
 * SmoothStreaming pass, with HLS refused when the preference disables it. Both list checks use
 * Stream.anyMatch with the helper predicates.
 */
package com.dramemex.ijkplayer.exo;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.dramemex.preferences.Preferences;
import com.dramemex.utils.UriUtils;

import java.util.Arrays;
import java.util.List;

import static com.google.android.exoplayer2.C.TYPE_DASH;
import static com.google.android.exoplayer2.C.TYPE_HLS;
import static com.google.android.exoplayer2.C.TYPE_OTHER;
import static com.google.android.exoplayer2.C.TYPE_SS;

public class IjkExoSupport {

    private static final List<String> domainPatterns;
    private static final List<Integer> contentTypes;

    static {
        // Each pattern is a full-string regex matched against the host, so the leading .* allows
        // any prefix; for example, cdn.usercdn.com matches.
        domainPatterns = Arrays.asList(".*usercdn\\.com");
        contentTypes = Arrays.asList(TYPE_DASH, TYPE_HLS, TYPE_SS);
    }

    static final boolean intEquals(int value, Integer integer) {
        // The Integer is unboxed, so the values are compared numerically rather than by reference.
        return integer == value;
    }

    public static boolean check(@NonNull Uri uri) {
        if (!UriUtils.isHttp(uri)) return false;

        boolean validDomain;
        int contentType;
        String host = uri.getHost();

        if (host != null) {
            validDomain = isValidDomain(host);
            // A matching domain skips both the content-type check and the HLS preference.
            if (validDomain) return true;
        }

        contentType = inferContentType(uri);
        if (Preferences.isExoHlsDisabled() && (contentType == TYPE_HLS)) return false;

        return isValidContentType(contentType);
    }

    public static boolean check(@NonNull String uri) {
        return check(Uri.parse(uri));
    }

    public static int inferContentType(@NonNull Uri uri) {
        String url = uri.toString();

        if (url.matches(".*\\.mpd.*")) {
            return TYPE_DASH;
        }

        if (url.matches(".*\\.m3u8?.*")) {
            return TYPE_HLS;
        }

        if (url.matches(".*\\.ism.*")) {
            return TYPE_SS;
        }

        return TYPE_OTHER;
    }

    public static boolean isValidContentType(final int contentType) {
        return Stream.of(contentTypes)
                .anyMatch(new IntEqualsPredicate(contentType));
    }

    public static boolean isValidDomain(@NonNull String host) {
        return Stream.of(domainPatterns)
                .anyMatch(RegexPredicate.of(host));
    }
}
