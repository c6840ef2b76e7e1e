/*
 * Rewrites a playlist file in place, appending url="..." to each #EXTM3U line that lacks url=, so
 * a later parse exposes it through getParameter("url"). The whole file is buffered in memory, then
 * written back.
 */
package com.dramemex.m3u;

import android.support.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.apache.commons.io.IOUtils;

public class M3UHelper {
    public static void injectUrl(@NonNull File file, @NonNull String url) throws Exception {
        StringBuilder contents = new StringBuilder();
        BufferedReader reader = new BufferedReader(new FileReader(file));

        String line;

        while ((line = reader.readLine()) != null) {
            if (line.startsWith("#EXTM3U") && !line.contains("url=")) {
                line += String.format(" url=\"%s\"", url);
            }

            // Lines are rejoined with \n and the file ends without a trailing newline.
            if (contents.length() > 0) {
                contents.append("\n");
            }

            contents.append(line);
        }

        reader.close();

        FileWriter writer = new FileWriter(file);
        IOUtils.write(contents.toString(), writer);
        writer.flush();
        writer.close();
    }
}
