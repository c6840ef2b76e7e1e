/*
 * Tests a URI's full string against a fixed list of host regular expressions and reports whether
 * any one matches.
 */
package com.dramemex.web;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;

import java.util.Arrays;
import java.util.List;

public class WebResources {
    private static final List<String> blacklistPatterns = Arrays.asList(
            ".+coinhive\\.com.+",
            ".+coin\\-hive\\.com.+"
    );

    public static boolean isBlacklisted(@NonNull Uri uri) {
        return isBlacklisted(uri.toString());
    }

    public static boolean isBlacklisted(@NonNull String uri) {
        return Stream.of(blacklistPatterns)
                .anyMatch(RegexPredicate.of(uri));
    }
}
