/*
 * Pulls Flash embed data out of HTML: flashvars, named parameters and the SWF URL. A parameter
 * lookup tries a quoted 'key', 'value' pair first and then a `<param name=key>` tag. Flashvars
 * fall back to a flashvars="..." attribute and are split into a map in which the first value seen
 * for a key wins. The SWF URL comes from SWFObject(...), an `<embed src>` or an `<object data>`
 * match.
 */
package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.telratro.vihosts.regex.Regex;

import io.reactivex.Maybe;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SwfUtils {

    /**
     * Group 1 stops at the first quote character, so a value containing the other kind of quote is
     * cut short there.
     */
    private static final Pattern flashVarsPattern =
            Pattern.compile("flashvars=['|\"](.+?)['|\"]");

    /**
     * DOTALL lets the embed tag span lines before src; the object pattern has no DOTALL, so data
     * must be on the same line as `<object`.
     */
    private static final Pattern embedSrcPattern =
            Pattern.compile("<embed.+?src=['|\"](.+?)['|\"]", Pattern.DOTALL);

    private static final Pattern objectDataPattern =
            Pattern.compile("<object.+?data=['|\"](.+?)['|\"]");

    private static final Pattern swfObjectPattern =
            Pattern.compile("SWFObject\\(['|\"](.+?)['|\"]");

    private static final Pattern valuePattern =
            Pattern.compile("value=['|\"](.+?)['|\"]");

    @NonNull
    public static Map<String, String> findFlashVars(@NonNull String html) throws Exception {
        String value;
        try {
            // This covers both the JS pair and the param tag; the attribute form is tried only
            // when both throw.
            value = findParameter("flashvars", html);
        } catch (Exception ex) {
            value = Regex.findFirst(flashVarsPattern, html).group(1);
        }

        return parseFlashVars(value);
    }

    @NonNull
    public static String findJsParameter(@NonNull String key,
                                         @NonNull String html) throws Exception {
        // For example, with key "file", the text `'file', 'movie.flv'` yields "movie.flv".
        return Regex.findFirst(html, "['|\"]%s['|\"],\\s*['|\"](.+?)['|\"]", 0, key).group(1);
    }

    @NonNull
    public static String findParameter(@NonNull String key,
                                       @NonNull String html) throws Exception {
        try {
            return findJsParameter(key, html);
        } catch (Exception ex) {
            return findSwfParameter(key, html);
        }
    }

    @NonNull
    public static String findSwfParameter(@NonNull String key,
                                          @NonNull String html) throws Exception {
        // Finds the param tag named by the key, then takes the value="..." inside the matched text;
        // blockingGet returns null when any step yields nothing.
        return Maybe.just(key)
                .map(content -> Regex.findFirst(html,
                        "<param[^>]*?name=['|\"]%s['|\"][^>]*>", 0, content))
                .map(matcher -> Regex.findFirst(valuePattern, matcher.group(0)))
                .map(matcher -> matcher.group(1))
                .blockingGet();
    }

    @NonNull
    public static String findSwfUrl(@NonNull String html) throws Exception {
        return Regex.findFirst(html, swfObjectPattern, embedSrcPattern, objectDataPattern)
                .group(1);
    }

    @NonNull
    public static String findSwfUrl(@NonNull String pageUrl,
                                    @NonNull String html) throws Exception {
        // Resolving against the page URL makes a relative embed path absolute.
        return URLUtils.resolve(pageUrl, findSwfUrl(html));
    }

    @NonNull
    public static Map<String, String> parseFlashVars(@NonNull String flashVars) {
        Map<String, String> map = new HashMap<>();
        // Segments are split on & or ;, and each one only at its first '=', so "a=1&b=x=y;a=2"
        // gives a→1 and b→x=y. Segments with no '=' are dropped, the filter sees keys added by
        // earlier segments, and values are not URL-decoded.
        Stream.of(flashVars.split("[&;]"))
                .map(segment -> segment.split("=", 2))
                .filter(tokens -> tokens.length == 2)
                .filterNot(tokens -> map.containsKey(tokens[0]))
                .forEach(tokens -> map.put(tokens[0], tokens[1]));
        return map;
    }

}
