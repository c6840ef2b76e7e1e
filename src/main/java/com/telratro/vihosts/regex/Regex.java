/*
 * Static helpers over java.util.regex. The findFirst variants throw a bare Exception when nothing
 * matches, while findFirstOrNull returns null. exists and findFirst accept a match anywhere in the
 * input, but both matches methods require the whole input to match.
 */
package com.telratro.vihosts.regex;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Regex {

    public static boolean exists(@NonNull Pattern pattern, @NonNull String input) {
        Matcher matcher = pattern.matcher(input);
        return matcher.find();
    }

    @NonNull
    public static Matcher findFirst(@NonNull String input, @NonNull String pattern, int flags, Object... args) throws Exception {
        // The pattern is a format string filled with args before compiling, so a literal percent
        // sign must be written as %%.
        return findFirst(Pattern.compile(String.format(pattern, args), flags), input);
    }

    @NonNull
    public static Matcher findFirst(@NonNull String input, @NonNull Pattern... patterns) throws Exception {
        Matcher match = findFirstOrNull(input, patterns);

        if (match == null) {
            throw new Exception();
        }

        return match;
    }

    @NonNull
    public static Matcher findFirst(@NonNull Pattern pattern, @NonNull String input) throws Exception {
        Matcher matcher = pattern.matcher(input);

        if (!matcher.find()) {
            throw new Exception();
        }

        return matcher;
    }

    @Nullable
    public static Matcher findFirstOrNull(@NonNull String input, @NonNull Pattern... patterns) {
        // Patterns are tried in array order and the first one that finds a match wins; the
        // returned Matcher is already positioned on that match.
        return Stream.of(patterns)
                .map(pattern -> pattern.matcher(input))
                .filter(Matcher::find)
                .findFirst()
                .orElse(null);
    }

    public static boolean matches(@NonNull String input, @NonNull Pattern... patterns) {
        // True when any one pattern matches the entire input; a partial match does not count.
        return Stream.of(patterns)
                .map(pattern -> pattern.matcher(input))
                .anyMatch(Matcher::matches);
    }

    /**
     * Takes the pattern first and the input second, the reverse of the varargs overload.
     */
    public static boolean matches(@NonNull Pattern pattern, @NonNull String input) {
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }
}
