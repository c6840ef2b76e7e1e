package com.dramemex.subtitles;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SubRip: blocks of a number, a "start --> end" line and the text, separated by blank lines.
 */
public class FormatSRT extends TimedTextFileFormat {
    private static final Pattern TIMING = Pattern.compile(
            "\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3}).*");

    static Time time(Matcher m, int group) {
        String millis = (m.group(group + 3) + "00").substring(0, 3);
        return Time.of(Integer.parseInt(m.group(group)), Integer.parseInt(m.group(group + 1)),
                Integer.parseInt(m.group(group + 2)), Integer.parseInt(millis));
    }

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
        TimedTextObject tto = new TimedTextObject();
        tto.fileName = fileName;
        String[] lines = readLines(is);
        int i = 0;
        while (i < lines.length) {
            if (lines[i].trim().isEmpty()) {
                i++;
                continue;
            }
            // The caption number is optional before the timing line.
            if (!lines[i].contains("-->")) {
                i++;
            }
            Matcher m = i < lines.length ? TIMING.matcher(lines[i]) : null;
            if (m == null || !m.matches()) {
                throw new FatalParsingException("SRT: no timing at line " + (i + 1));
            }
            Caption caption = new Caption();
            caption.start = time(m, 1);
            caption.end = time(m, 5);
            StringBuilder text = new StringBuilder();
            for (i++; i < lines.length && !lines[i].trim().isEmpty(); i++) {
                if (text.length() > 0) {
                    text.append("<br />");
                }
                text.append(lines[i].trim());
            }
            caption.content = text.toString();
            tto.addCaption(caption);
        }
        return tto;
    }
}
