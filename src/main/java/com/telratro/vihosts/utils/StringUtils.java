/*
 * String helpers: upper-casing the first character, building random letter strings, a check built
 * on Integer.parseInt, and reversal.
 */
package com.telratro.vihosts.utils;

import android.support.annotation.NonNull;

import com.annimon.stream.Stream;

import java.util.Random;

public class StringUtils {

    @NonNull
    public static String capitalize(@NonNull String string) {
        // charAt(0) requires a non-empty string; only the first char changes.
        return Character.toUpperCase(string.charAt(0)) + string.substring(1);
    }

    @NonNull
    public static String getRandom(int length) {
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        // 52 ASCII letters with no digits; a length of 0 yields "".
        String text = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int size = text.length();

        Stream.range(0, length)
                .map(x -> random.nextInt(size))
                .map(text::charAt)
                .forEach(builder::append);

        return builder.toString();
    }

    public static boolean isNumeric(String number) {
        return Callable.call(() -> Integer.parseInt(number));
    }

    @NonNull
    public static String reverse(@NonNull String text) {
        // StringBuilder.reverse keeps surrogate pairs in their original order.
        return new StringBuilder(text).reverse().toString();
    }

}
