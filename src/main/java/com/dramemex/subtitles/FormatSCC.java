package com.dramemex.subtitles;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Scenarist SCC: timed lines of CEA-608 byte pairs. Pop-on captions show at "end of caption" and
 * go at "erase displayed memory" or the next caption; roll-up and paint-on text shows line by
 * line.
 */
public class FormatSCC extends TimedTextFileFormat {
    private static final Pattern LINE = Pattern.compile("(\\d{2}):(\\d{2}):(\\d{2})[:;.](\\d{2})\\s+(.*)");
    private static final String SPECIAL = "®°½¿™¢£♪à èâêîôû";

    private TimedTextObject tto;
    private Caption shown;
    private final StringBuilder buffer = new StringBuilder();

    private void endShown(int time) {
        if (shown != null) {
            shown.end = new Time(time);
            tto.addCaption(shown);
            shown = null;
        }
    }

    private void show(int time) {
        endShown(time);
        String text = buffer.toString().trim();
        buffer.setLength(0);
        if (!text.isEmpty()) {
            shown = new Caption();
            shown.start = new Time(time);
            shown.content = text;
        }
    }

    private void newLine() {
        if (buffer.length() > 0 && !buffer.toString().endsWith("<br />")) {
            buffer.append("<br />");
        }
    }

    private static char standardChar(int c) {
        switch (c) {
            case 0x2A: return 'á';
            case 0x5C: return 'é';
            case 0x5E: return 'í';
            case 0x5F: return 'ó';
            case 0x60: return 'ú';
            case 0x7B: return 'ç';
            case 0x7C: return '÷';
            case 0x7D: return 'Ñ';
            case 0x7E: return 'ñ';
            case 0x7F: return '█';
            default: return (char) c;
        }
    }

    @Override
    public TimedTextObject parseFile(String fileName, InputStream is) throws IOException, FatalParsingException {
        tto = new TimedTextObject();
        tto.fileName = fileName;
        shown = null;
        buffer.setLength(0);
        String[] lines = readLines(is);
        if (lines.length == 0 || !lines[0].trim().startsWith("Scenarist_SCC V1.0")) {
            throw new FatalParsingException("SCC: no Scenarist_SCC V1.0 header");
        }
        boolean popOn = true;
        int previous = -1;
        int time = 0;
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.isEmpty()) {
                continue;
            }
            Matcher m = LINE.matcher(line);
            if (!m.matches()) {
                throw new FatalParsingException("SCC: bad line " + (i + 1));
            }
            time = ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60
                    + Integer.parseInt(m.group(3))) * 1000 + Integer.parseInt(m.group(4)) * 1000 / 30;
            for (String word : m.group(5).trim().split("\\s+")) {
                if (!word.matches("[0-9a-fA-F]{4}")) {
                    throw new FatalParsingException("SCC: bad code \"" + word + "\" at line " + (i + 1));
                }
                int code = Integer.parseInt(word, 16) & 0x7F7F;
                int first = code >> 8;
                int second = code & 0x7F;
                boolean control = first >= 0x10 && first <= 0x1F;
                // Control codes are sent twice; the repeat is skipped.
                if (control && code == previous) {
                    previous = -1;
                    continue;
                }
                previous = control ? code : -1;
                if (!control) {
                    if (first >= 0x20) buffer.append(standardChar(first));
                    if (second >= 0x20) buffer.append(standardChar(second));
                    continue;
                }
                int channelFirst = first & 0x17;
                if ((channelFirst == 0x14 || channelFirst == 0x15) && second >= 0x20 && second <= 0x2F) {
                    switch (second) {
                        case 0x20: // resume caption loading
                            popOn = true;
                            break;
                        case 0x25: case 0x26: case 0x27: case 0x29: // roll-up, paint-on
                            popOn = false;
                            break;
                        case 0x2C: // erase displayed memory
                            if (!popOn) show(time);
                            endShown(time);
                            break;
                        case 0x2D: // carriage return
                            if (popOn) newLine(); else show(time);
                            break;
                        case 0x2E: // erase non-displayed memory
                            buffer.setLength(0);
                            break;
                        case 0x2F: // end of caption
                            show(time);
                            break;
                        default:
                            break;
                    }
                } else if (channelFirst == 0x11 && second >= 0x30 && second <= 0x3F) {
                    buffer.append(SPECIAL.charAt(second - 0x30));
                } else if (channelFirst == 0x11 && second >= 0x20 && second <= 0x2F) {
                    buffer.append(' '); // mid-row style code, shown as a space
                } else if (second >= 0x40) {
                    newLine(); // preamble address code: a new row
                }
            }
        }
        show(time);
        endShown(time + 1000);
        return tto;
    }
}
