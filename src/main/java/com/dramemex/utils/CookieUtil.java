/*
 * Parses one semicolon-separated cookie line into HttpCookie objects scoped to a URL's host with
 * path "/", and formats a cookie back into a similar "name=value; path=...; domain=...;" line.
 */
package com.dramemex.utils;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;

import java.net.HttpCookie;
import java.util.List;

public class CookieUtil {

    @NonNull
    private static HttpCookie buildCookie(@NonNull Uri uri, @NonNull String[] pair) {
        String name = pair[0].trim();
        String value = pair[1].trim();
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setDomain(uri.getHost());
        cookie.setPath("/");

        return cookie;
    }

    final static HttpCookie createCookie(@NonNull Uri uri, String[] pair) {
        return buildCookie(uri, pair);
    }

    final static boolean isNameValuePair(String[] array) {
        return array.length == 2;
    }

    final static String[] splitPair(String input) {
        return input.split("=");
    }

    @NonNull
    public static List<HttpCookie> parseLine(@NonNull Uri uri, @NonNull String line) {
        // Only parts that split into exactly two pieces survive: "a=1; b=2; HttpOnly" yields
        // cookies a and b. "HttpOnly", "c=x=y" and "d=" (split drops the trailing empty piece) are
        // dropped, and an attribute such as "path=/x" becomes a cookie named path.
        return Stream.of(line.split(";"))
                .map(CookieUtil::splitPair)
                .filter(CookieUtil::isNameValuePair)
                .map(pair -> createCookie(uri, pair))
                .toList();
    }

    @NonNull
    public static List<HttpCookie> parseLine(@NonNull String url, @NonNull String line) {
        return parseLine(Uri.parse(url), line);
    }

    @NonNull
    public static String toString(@NonNull HttpCookie cookie) {
        return String.format("%s=%s; path=%s; domain=%s;", cookie.getName(), cookie.getValue(), cookie.getPath(), cookie.getDomain());
    }

}
