/*
 * Text helpers for first-letter capitalisation, Unicode NFD normalisation with lowercasing, and
 * byte decoding with a fallback. parse runs decoding in an RxJava Single: it maps the charset
 * through StringFunction, recovers any error through ThrowableStringFunction and blocks for the
 * result.
 */
package com.dramemex.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Single;

import java.text.Normalizer;

public class StringUtils {
    static final String decodeWithCharset(@NonNull byte[] bytes, String charset) throws Exception {
        return new String(bytes, charset);
    }

    static final String decodeFallback(@NonNull byte[] bytes, Throwable e) throws Exception {
        // The error is ignored and the bytes are decoded with the platform default charset.
        return new String(bytes);
    }

    public static String capitalize(@Nullable String value) {
        if (value == null || value.isEmpty()) {
            return value;
        }

        char[] chars = value.toCharArray();
        // Only the first char changes; for example "hello world" becomes "Hello world".
        chars[0] = Character.toUpperCase(chars[0]);
        return String.valueOf(chars);
    }

    public static String fullCapitalize(@Nullable String value) {
        if (value == null) {
            return null;
        }

        // Lowercasing first means "hELLO" comes out as "Hello".
        value = value.toLowerCase();
        return capitalize(value);
    }

    public static String normalize(@Nullable CharSequence value) {
        if (value == null) {
            return null;
        }

        // NFD splits an accented character into its base letter plus a combining mark, so "é"
        // becomes "e" followed by a combining accent; the marks are kept.
        String normalized = Normalizer.normalize(value, Normalizer.Form.NFD);
        return normalized.toLowerCase();
    }

    public static @NonNull String parse(@NonNull byte[] buffer, @Nullable String charset) {
        // A null charset skips the Single and decodes with the platform default charset.
        if (charset == null) {
            return new String(buffer);
        }
        return Single.just(charset)
                .map(new StringFunction(buffer))
                .onErrorReturn(new ThrowableStringFunction(buffer))
                .blockingGet();
    }
}
