package com.dramemex.subtitles;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A subtitle file format's parser.
 */
public abstract class TimedTextFileFormat {
    public abstract TimedTextObject parseFile(String fileName, InputStream is) throws IOException, FatalParsingException;

    static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = is.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * The text as lines, without a byte order mark.
     */
    static String[] readLines(InputStream is) throws IOException {
        String text = new String(readAll(is), "UTF-8");
        if (text.startsWith("\uFEFF")) {
            text = text.substring(1);
        }
        return text.split("\r\n|\r|\n", -1);
    }
}
