package com.dramemex.subtitles;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;

/**
 * EBU STL (Tech 3264): the 1024-byte general information block, then 128-byte text blocks with
 * their in and out time codes, relative to the programme's start time code.
 */
public class FormatSTL extends TimedTextFileFormat {
    private static final int GSI_SIZE = 1024;
    private static final int TTI_SIZE = 128;
    /** ISO 6937 diacritics 0xC1..0xCF, as combining marks (0 where none). */
    private static final char[] DIACRITICS = {'\u0300', '\u0301', '\u0302', '\u0303', '\u0304', '\u0306',
            '\u0307', '\u0308', 0, '\u030A', '\u0327', 0, '\u030B', '\u0328', '\u030C'};

    private static int frames(int h, int m, int s, int f, int fps) {
        return ((h * 60 + m) * 60 + s) * 1000 + f * 1000 / fps;
    }

    private static String decodeText(byte[] data, int offset, int length) {
        StringBuilder text = new StringBuilder();
        char diacritic = 0;
        for (int i = offset; i < offset + length; i++) {
            int c = data[i] & 0xFF;
            if (c == 0x8F) {
                break; // unused space: the end of the text
            } else if (c == 0x8A) {
                if (text.length() > 0 && !text.toString().endsWith("<br />")) text.append("<br />");
            } else if (c >= 0xC1 && c <= 0xCF) {
                diacritic = DIACRITICS[c - 0xC1];
            } else if (c >= 0x20 && c < 0x7F) {
                text.append((char) c);
                if (diacritic != 0) {
                    text.append(diacritic);
                    diacritic = 0;
                }
            } else if (c < 0x20 && text.length() > 0 && text.charAt(text.length() - 1) != ' ') {
                text.append(' '); // teletext colour codes take a space
            }
        }
        return Normalizer.normalize(text.toString().trim(), Normalizer.Form.NFC);
    }

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
        TimedTextObject tto = new TimedTextObject();
        tto.fileName = fileName;
        byte[] data = readAll(is);
        if (data.length < GSI_SIZE) {
            throw new FatalParsingException("STL: shorter than its general information block");
        }
        String format = new String(data, 3, 8, StandardCharsets.US_ASCII);
        int fps;
        if (format.startsWith("STL25")) {
            fps = 25;
        } else if (format.startsWith("STL30")) {
            fps = 30;
        } else {
            throw new FatalParsingException("STL: unknown disk format code \"" + format + "\"");
        }
        int start = 0;
        String tcp = new String(data, 256, 8, StandardCharsets.US_ASCII);
        if (tcp.matches("\\d{8}")) {
            start = frames(Integer.parseInt(tcp.substring(0, 2)), Integer.parseInt(tcp.substring(2, 4)),
                    Integer.parseInt(tcp.substring(4, 6)), Integer.parseInt(tcp.substring(6, 8)), fps);
        }
        StringBuilder pending = new StringBuilder();
        for (int block = GSI_SIZE; block + TTI_SIZE <= data.length; block += TTI_SIZE) {
            int extension = data[block + 3] & 0xFF;
            boolean comment = data[block + 15] == 1;
            if (extension == 0xFE || comment) {
                continue; // user data or a comment
            }
            pending.append(decodeText(data, block + 16, TTI_SIZE - 16));
            if (extension != 0xFF) {
                continue; // more text in the next extension block
            }
            Caption caption = new Caption();
            caption.start = new Time(Math.max(0, frames(data[block + 5], data[block + 6], data[block + 7], data[block + 8], fps) - start));
            caption.end = new Time(Math.max(0, frames(data[block + 9], data[block + 10], data[block + 11], data[block + 12], fps) - start));
            caption.content = pending.toString();
            pending.setLength(0);
            tto.addCaption(caption);
        }
        return tto;
    }
}
