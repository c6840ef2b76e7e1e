/*
 * Downloads a paste page with Jsoup, takes the text of the element whose id is "content", and
 * writes it as UTF-8 into the file the base class supplies. The paste id is the URI's last path
 * segment; it is read once in the constructor and names the cached file.
 */
package com.dramemex.readers.modules;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dramemex.readers.bases.BaseAsyncReader;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class FnpasteReader extends BaseAsyncReader {
    private String pasteId;

    public FnpasteReader(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);

        pasteId = extractPasteId();
    }

    @NonNull
    private String fetchContent() throws Exception {
        Connection connection = Jsoup.connect(getUrl());
        Document document = connection.get();

        Element content = document.getElementById("content");
        // text() returns the combined, whitespace-normalized text of the element and its children.
        return content.text();
    }

    @NonNull
    private String extractPasteId() {
        return getUri().getLastPathSegment();
    }

    public static boolean isUriSupported(@NonNull Uri uri) {
        if (!NetworkReader.isUriSupported(uri)) {
            return false;
        }

        String host = uri.getHost();
        return host != null && host.contains("fnpaste.com");
    }

    @Override
    @NonNull
    protected String getFilenameFromUrl() {
        return String.format("fnpaste-%s", pasteId);
    }

    @Override
    protected boolean onAsyncExecute(@NonNull File file) throws Exception {
        // try-with-resources closes the output stream even when fetching or writing throws, and
        // true is returned only after the whole text has been written.
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            IOUtils.write(fetchContent(), fileOutputStream, "UTF-8");
        }

        return true;
    }
}
