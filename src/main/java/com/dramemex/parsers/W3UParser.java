/*
 * Reads a Wiselist from JSON, plain or gzip-compressed, for the w3u, w3uz, wise and wisez types.
 * The stream is checked for gzip and wrapped to match. A Gson built for the database flag then
 * parses it leniently, and the result is fixed and tied to its file.
 */
package com.dramemex.parsers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.dramemex.models.Wiselist;
import com.dramemex.models.factories.WiseExclusionStrategy;
import com.dramemex.parsers.interfaces.IParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

public class W3UParser implements IParser {
    private static final List<String> extensions = Arrays.asList("w3u", "w3uz", "wise", "wisez");

    @NonNull
    private Wiselist readWiselist(@NonNull File file, @NonNull Reader data, boolean database) throws Exception {
        Gson gson = onCreateGson(database);
        JsonReader reader = new JsonReader(data);
        // Lenient mode lets the reader accept JSON that strict parsing would reject, such as
        // unquoted names.
        reader.setLenient(true);

        Wiselist wiselist = gson.fromJson(reader, Wiselist.class);

        wiselist.fix();
        wiselist.setFile(file);

        return wiselist;
    }

    @Override
    public boolean canParse(@Nullable String type) {
        return type == null || extensions.contains(type);
    }

    @NonNull
    @Override
    public Wiselist create(@NonNull File file, @NonNull InputStream data, boolean database) throws Exception {
        // Compressed variants are told by the gzip magic bytes at the start of the stream, since
        // the file may not be written yet when an import parses it.
        InputStream input = new BufferedInputStream(data);
        // mark(2) lets reset rewind after peeking at the two gzip magic bytes 0x1f 0x8b; if the
        // first byte differs, the second is not read.
        input.mark(2);
        boolean gzip = input.read() == 0x1f && input.read() == 0x8b;
        input.reset();
        input = gzip ? new GZIPInputStream(input) : input;
        return readWiselist(file, new InputStreamReader(input), database);
    }

    @NonNull
    protected Gson onCreateGson(boolean database) {
        GsonBuilder builder = new GsonBuilder();

        builder.setExclusionStrategies(new WiseExclusionStrategy(database));
        return builder.create();
    }
}
