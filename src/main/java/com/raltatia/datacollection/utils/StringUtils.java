/*
 * Reads text as UTF-8. Streams are read line by line and the lines are joined with no separators,
 * so "a\nb" comes back as "ab". readFileToString wraps this for files. Any IOException, including
 * a missing file, makes it return an empty string instead of partial text.
 */
package com.raltatia.datacollection.utils;

import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public class StringUtils {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Does not close the stream; the caller owns it.
     */
    public static String readStreamToString(@NonNull InputStream is) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader =
                new BufferedReader(new InputStreamReader(is, UTF8));
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            stringBuilder.append(line);
        }
        return stringBuilder.toString();
    }

    @NonNull
    public static String readFileToString(File f) {
        StringBuilder stringBuilder = new StringBuilder();
        FileInputStream in = null;
        try {
            in = new FileInputStream(f);
            stringBuilder.append(readStreamToString(in));
        } catch (IOException e) {
            // Drops anything already appended, so a read that fails partway yields "", never a
            // fragment.
            stringBuilder.setLength(0);
        } finally {
            FileUtils.closeQuietly(in);
        }
        return stringBuilder.toString();
    }

}
