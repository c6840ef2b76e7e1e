package com.dramemex.subtitles;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SubStation Alpha (SSA/ASS): the "Dialogue" lines of the [Events] section, read through its
 * "Format" line; style override tags are dropped.
 */
public class FormatASS extends TimedTextFileFormat {
    private static final Pattern TIME = Pattern.compile("\\s*(\\d+):(\\d{1,2}):(\\d{1,2})\\.(\\d{1,3})\\s*");

    private static Time parseTime(String text, int line) throws FatalParsingException {
        Matcher m = TIME.matcher(text);
        if (!m.matches()) {
            throw new FatalParsingException("ASS: bad time \"" + text + "\" at line " + line);
        }
        // Centiseconds as written ("1.5" is 1.5 s).
        String fraction = (m.group(4) + "00").substring(0, 3);
        return Time.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
                Integer.parseInt(m.group(3)), Integer.parseInt(fraction));
    }

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
        TimedTextObject tto = new TimedTextObject();
        tto.fileName = fileName;
        String[] lines = readLines(is);
        if (lines.length == 0 || !lines[0].trim().equalsIgnoreCase("[Script Info]")) {
            throw new FatalParsingException("ASS: no [Script Info] section");
        }
        boolean events = false;
        List<String> format = null;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("[")) {
                events = line.equalsIgnoreCase("[Events]");
                continue;
            }
            if (!events) {
                continue;
            }
            if (line.startsWith("Format:")) {
                format = Arrays.asList(line.substring(7).replace(" ", "").toLowerCase().split(","));
            } else if (line.startsWith("Dialogue:")) {
                if (format == null) {
                    throw new FatalParsingException("ASS: Dialogue before Format at line " + (i + 1));
                }
                // The text is the last field and may hold commas.
                String[] values = line.substring(9).split(",", format.size());
                if (values.length < format.size() || !format.contains("start") || !format.contains("end")
                        || !format.contains("text")) {
                    throw new FatalParsingException("ASS: bad Dialogue at line " + (i + 1));
                }
                Caption caption = new Caption();
                caption.start = parseTime(values[format.indexOf("start")], i + 1);
                caption.end = parseTime(values[format.indexOf("end")], i + 1);
                caption.content = values[format.indexOf("text")].trim()
                        .replaceAll("\\{[^}]*\\}", "")
                        .replace("\\N", "<br />")
                        .replace("\\n", "<br />")
                        .replace("\\h", " ");
                tto.addCaption(caption);
            }
        }
        return tto;
    }
}
