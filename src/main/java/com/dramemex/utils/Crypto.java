/*
 * Hashes strings or byte arrays with a named MessageDigest algorithm. The string forms encode the
 * text as UTF-8 and return the digest as lowercase hex, and the md5, sha1 and sha256 helpers only
 * fix the algorithm name. An unknown algorithm name surfaces as a thrown exception.
 */
package com.dramemex.utils;

import android.support.annotation.NonNull;

import java.security.MessageDigest;

public class Crypto {

    @NonNull
    private static String toHex(@NonNull byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte aByte : bytes) {
            // %02x prints each byte unsigned and zero-padded, so -1 becomes "ff" and 10 becomes
            // "0a", and a 32-byte SHA-256 digest becomes 64 characters.
            hexString.append(String.format("%02x", aByte));
        }

        return hexString.toString();
    }

    @NonNull
    public static String digest(@NonNull String text, @NonNull String messageDigestType) throws Exception {
        byte[] textBytes = digest(text.getBytes("UTF-8"), messageDigestType);
        return toHex(textBytes);
    }

    @NonNull
    public static byte[] digest(@NonNull byte[] text, @NonNull String messageDigestType) throws Exception {
        MessageDigest messageDigest = MessageDigest.getInstance(messageDigestType);
        messageDigest.update(text, 0, text.length);
        return messageDigest.digest();
    }

    @NonNull
    public static String md5(@NonNull String text) throws Exception {
        return digest(text, "MD5");
    }

    @NonNull
    public static byte[] md5(@NonNull byte[] text) throws Exception {
        return digest(text, "MD5");
    }

    @NonNull
    public static String sha1(@NonNull String text) throws Exception {
        return digest(text, "SHA-1");
    }

    @NonNull
    public static byte[] sha1(@NonNull byte[] text) throws Exception {
        return digest(text, "SHA-1");
    }

    @NonNull
    public static String sha256(@NonNull String text) throws Exception {
        return digest(text, "SHA-256");
    }

    @NonNull
    public static byte[] sha256(@NonNull byte[] text) throws Exception {
        return digest(text, "SHA-256");
    }

}
