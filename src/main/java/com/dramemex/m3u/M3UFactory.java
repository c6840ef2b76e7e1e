/*
 * Parses M3U text into an M3U. parse requires the first non-blank line to start with #EXTM3U and
 * copies that line's key="value" attributes into the playlist parameters. Then, only when
 * readEntries is true, it turns each #EXTINF line into an entry. For each entry, the lines that
 * follow are consumed up to the first line not starting with #, which supplies the URL and
 * pipe-separated headers, while #EXTVLCOPT lines along the way become headers. currentGroup
 * carries the previous entry's group forward to entries that lack a group-title.
 */
package com.dramemex.m3u;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.StringMap;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

public class M3UFactory {
    /**
     * The lazy (.*?) stops at the first closing quote, so tvg-logo="a.png" group-title="News"
     * yields two pairs; a value cannot contain a double quote.
     */
    private static final Pattern PARAMETER_PATTERN = Pattern.compile("([a-zA-Z0-9\\-_]+)=\"(.*?)\"");

    private M3U playlist;
    private boolean readEntries;
    private String currentGroup;

    public M3UFactory(boolean readEntries) {
        this.playlist = new M3U();
        this.readEntries = readEntries;
    }

    @NonNull
    private StringMap parseParameters(@NonNull String value) {
        StringMap parameters = new StringMap();

        Matcher matcher = PARAMETER_PATTERN.matcher(value);

        while (matcher.find()) {
            String key = matcher.group(1);
            String parameter = matcher.group(2);
            parameters.put(key, parameter);
        }

        return parameters;
    }

    /**
     * Returns the next line that has text, trimmed, or null at end of input; whitespace-only lines
     * count as blank.
     */
    private String readNonEmptyLine(@NonNull BufferedReader reader) throws Exception {
        String line;

        do {
            line = reader.readLine();

            if (line != null) {
                line = line.trim();
            }
        }
        while (line != null && line.isEmpty());

        return line;
    }

    /**
     * Lines here are read raw, not trimmed or skipped when blank. Comments other than #EXTVLCOPT
     * are passed over, and the loop stops at the first line not starting with #, which becomes the
     * URL line.
     */
    private void readEntryLines(@NonNull M3UEntry entry, @NonNull BufferedReader reader) throws Exception {
        String line = null;

        while ((line = reader.readLine()) != null) {
            if (line.startsWith("#EXTVLCOPT")) {
                parseVlcOption(entry, line);
            } else if (line.startsWith("#")) {
                continue;
            } else {
                break;
            }
        }

        // At end of input the entry keeps a null url, and parseEntry still adds it.
        if (line != null) {
            parseUrlAndHeaders(entry, line);
        }
    }

    private void parseUrlAndHeaders(@NonNull M3UEntry entry, @NonNull String value) {
        // Example: stream.m3u8|User-Agent=X|Referer=Y gives url stream.m3u8 and two headers.
        String[] parts = value.split("\\|");

        entry.url = parts[0];

        for (int index = 1; index < parts.length; index++) {
            String header = parts[index];
            String[] pair = header.split("=");

            // A part with no = gives one piece, and a value containing = gives three or more, so
            // both are dropped.
            if (pair.length == 2) {
                entry.headers.put(pair[0], pair[1]);
            }
        }
    }

    private void applyVlcOption(@NonNull M3UEntry entry, @NonNull String setting, @NonNull String value) {
        // Only these two options are mapped to headers; any other setting is ignored.
        switch (setting) {
            case "http-referrer":
                entry.headers.put("Referer", value);
                break;

            case "http-user-agent":
                entry.headers.put("User-Agent", value);
                break;
        }
    }

    private void parseEntry(@NonNull BufferedReader reader, @NonNull String value) throws Exception {
        // The name is taken after the last comma, so #EXTINF:-1 tvg-logo="l.png",News 24 gives the
        // name "News 24".
        int index = value.lastIndexOf(",");

        // No comma, or a comma only at the start, skips the entry without consuming its URL line;
        // parse then reads that line and ignores it because it is not #EXTINF.
        if (index <= 0) {
            return;
        }

        StringMap parameters = parseParameters(value);

        String name = value.substring(index + 1);

        M3UEntry entry = new M3UEntry();
        entry.logo = parameters.get("tvg-logo");
        entry.name = name;

        String group = parameters.get("group-title");

        // Without group-title the entry inherits the previous entry's group; if no earlier entry
        // had one, null is passed and lands in the empty-string group.
        if (group == null) {
            group = currentGroup;
        }

        // Must run before addEntry so the entry's URL and headers come from the lines following
        // #EXTINF.
        readEntryLines(entry, reader);
        playlist.addEntry(group, entry);

        currentGroup = group;
    }

    private void parseVlcOption(@NonNull M3UEntry entry, @NonNull String value) {
        // #EXTVLCOPT:http-referrer=R yields setting http-referrer and value R; a value containing
        // = fails the length check and is dropped.
        value = value.replace("#EXTVLCOPT:", "");

        String[] pair = value.split("=");

        if (pair.length != 2) {
            return;
        }

        applyVlcOption(entry, pair[0], pair[1]);
    }

    private void parseHeaderParameters(@NonNull String header) {
        StringMap parameters = parseParameters(header);
        playlist.addParameters(parameters);
    }

    @NonNull
    public static M3U create(@NonNull BufferedReader reader, boolean readEntries) throws Exception {
        // Each call uses a new factory, so the playlist and currentGroup start empty.
        return new M3UFactory(readEntries).parse(reader);
    }

    @NonNull
    public static M3U create(@NonNull InputStream source, boolean readEntries) throws Exception {
        // InputStreamReader without a charset decodes with the platform default.
        return create(new BufferedReader(new InputStreamReader(source)), readEntries);
    }

    @NonNull
    public static M3U create(@NonNull Response response, boolean readEntries) throws Exception {
        return create(response.body().byteStream(), readEntries);
    }

    @NonNull
    public M3U parse(@NonNull BufferedReader reader) throws Exception {
        String line = readNonEmptyLine(reader);

        if (line != null && line.startsWith("#EXTM3U")) {
            parseHeaderParameters(line);

            // With readEntries false only the header parameters are kept and the playlist has no
            // groups. Lines other than #EXTINF here are skipped.
            while (readEntries && (line = readNonEmptyLine(reader)) != null) {
                if (line.startsWith("#EXTINF")) {
                    parseEntry(reader, line);
                }
            }

            return playlist;
        } else {
            // Empty input or a first line without #EXTM3U raises a plain Exception with no
            // message.
            throw new Exception();
        }
    }
}
