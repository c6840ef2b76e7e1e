/*
 * Fetches http and https URIs through OkHttp and copies the response line by line into the base
 * class's file. Each line passes through onParseLine, so subclasses can rewrite it.
 */
package com.dramemex.readers.modules;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dramemex.http.OkHttp;
import com.dramemex.readers.bases.BaseAsyncStreamReader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class NetworkReader extends BaseAsyncStreamReader {

    public NetworkReader(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }

    public static boolean isUriSupported(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && scheme.startsWith("http");
    }

    @Override
    protected void onCopyData(@NonNull InputStream inputStream, @NonNull FileOutputStream fileOutputStream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        BufferedWriter writer = new BufferedWriter((new OutputStreamWriter(fileOutputStream)));

        // index counts the lines already read. It is post-incremented, so the first call sees 0,
        // and the loop ends when onCopyLine returns false at end of stream.
        int index = 0;
        try {
            while(onCopyLine(reader, writer, index++));
        } finally {
            reader.close();
            writer.close();
        }
    }

    @Override
    @NonNull
    protected InputStream onRequestStream() throws Exception {
        return OkHttp.getResponseBody(getUrl(), true).byteStream();
    }

    @NonNull
    protected String onParseLine(@NonNull String line) {
        // A header "#EXTM3U" without url= becomes "#EXTM3U url=\"<current url>\"", which records
        // where the playlist was fetched from.
        if (line.startsWith("#EXTM3U")) {
            if (!line.contains("url=")) {
                line = String.format("%s url=\"%s\"", line, getUrl());
            }
        }

        return line;
    }

    protected boolean onCopyLine(@NonNull BufferedReader reader, @NonNull BufferedWriter writer, int index) throws Exception {
        String text = reader.readLine();
        if (text == null) {
            return false;
        }

        text = onParseLine(text);

        // A newline goes before every line except the first, so no line break follows the last
        // line.
        if (index > 0) {
            writer.newLine();
        }

        writer.write(text);
        return true;
    }
}
