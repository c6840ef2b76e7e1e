/*
 * Classifies playlist files by name and by content. Name checks take the lowercased extension and
 * compare it with the accepted list or with pkw. Content checks read a few leading bytes through
 * readHeader and compare them with a fixed signature, and guessExtension chains them to choose an
 * extension when the name gives none. Any read failure makes a content check return false.
 */
package com.dramemex.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dramemex.storage.FileUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

public class Wisetype {

    private static final List<String> extensions = Arrays.asList("m3u",
                                                                 "splive",
                                                                 "w3u",
                                                                 "w3uz",
                                                                 "wise",
                                                                 "wisez");

    /**
     * Counts whitespace bytes from the start, so "  #EXTM3U" gives 2. An empty or all-whitespace
     * file makes readByte throw at end of file, which the callers turn into false.
     */
    private static long skipLeadingWhitespace(@NonNull RandomAccessFile raf) throws Exception {
        long index = 0;
        raf.seek(index);
        while (Character.isWhitespace(raf.readByte())) {
            index++;
        }

        return index;
    }

    private static String extractExtension(@Nullable String name) {
        if (name == null) {
            return null;
        }

        // Fewer than two parts means the name has no extension, which counts as invalid.
        String[] file = FileUtils.getNameAndExtension(name);
        if (file.length < 2) {
            return null;
        }

        return file[1].toLowerCase();
    }

    @NonNull
    private static byte[] readHeader(@NonNull File file,
                                     int length,
                                     boolean trimWhitespace) throws Exception {
        // Sized to the signature being tested, so each check reads only as many bytes as it
        // compares.
        byte[] header = new byte[length];

        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            raf.seek(trimWhitespace ? skipLeadingWhitespace(raf) : 0);
            raf.read(header);
        } finally {
            // The close sits in finally so the handle is released even when seek or read throws.
            raf.close();
        }

        return header;
    }

    @NonNull
    public static String guessExtension(@NonNull File file) {
        if (isM3U(file)) {
            return "m3u";
        } else if (isSplive(file)) {
            return "splive";
        } else if (isGzip(file)) {
            return "w3uz";
        }

        return "w3u";
    }

    public static boolean isExtensionValid(@Nullable File file) {
        return (file != null) && isExtensionValid(file.getName());
    }

    /**
     * Lowercasing makes "List.WISEZ" valid; a null name or one without an extension is rejected.
     */
    public static boolean isExtensionValid(@Nullable String name) {
        String extension = extractExtension(name);
        if (TextUtils.isEmpty(extension)) {
            return false;
        }

        return extensions.contains(extension);
    }

    public static boolean isGzip(@NonNull File file) {
        // Compared against the raw first two bytes, without skipping whitespace, since the
        // signature is binary.
        byte[] signature = new byte[] { 31, -117 };

        try {
            byte[] header = readHeader(file, signature.length, false);
            return Arrays.equals(signature, header);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isM3U(@NonNull File file) {
        String signature = "#EXTM3U";

        try {
            byte[] header = readHeader(file, signature.length(), true);
            // Leading whitespace is skipped and case ignored, so a file starting with a newline
            // and "#extm3u" still counts.
            return new String(header).equalsIgnoreCase(signature);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isPackage(@NonNull String url) {
        return "pkw".equals(extractExtension(url));
    }

    public static boolean isSplive(@NonNull File file) {
        String signature = "# ";

        try {
            byte[] header = readHeader(file, signature.length(), true);
            return new String(header).equalsIgnoreCase(signature);
        } catch (Exception ignored) {
            return false;
        }
    }

}
