/*
 * Picks the first parser, M3U before W3U, whose canParse accepts a file type, or returns null if
 * none does.
 */
package com.dramemex.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.annimon.stream.Stream;
import com.dramemex.parsers.interfaces.IParser;

import java.util.Arrays;
import java.util.List;

public class ParserFactory {
    private static final List<IParser> parsers = Arrays.asList(new M3UParser(), new W3UParser());

    final static boolean supports (@NonNull String type, IParser p) {
        return p.canParse(type);
    }

    @Nullable
    public static IParser get (@NonNull String type) {
        // A null type is rejected by M3UParser and then taken by W3UParser, whose canParse accepts
        // null.
        return Stream.of(parsers).filter(new ParserPredicate(type)).findFirst().orElse(null);
    }
}
