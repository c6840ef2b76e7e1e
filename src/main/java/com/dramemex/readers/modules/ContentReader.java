/*
 * Opens content-scheme URIs through the context's content resolver and passes the stream to the
 * base class. A leading byte order mark is stripped, and the stream is closed without raising
 * errors once the base class is done with it.
 */
package com.dramemex.readers.modules;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dramemex.readers.bases.BaseAsyncStreamReader;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.BOMInputStream;

public class ContentReader extends BaseAsyncStreamReader {

    public ContentReader(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }

    public static boolean isUriSupported(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && scheme.equals("content");
    }

    @Override
    protected void onCloseStream(@NonNull InputStream inputStream) {
        IOUtils.closeQuietly(inputStream);
    }

    @Override
    @NonNull
    protected InputStream onRequestStream() throws Exception {
        InputStream inputStream = getContentResolver().openInputStream(getUri());
        // BOMInputStream with default settings skips a leading UTF-8 byte order mark, so the first
        // line read does not start with it.
        return new BOMInputStream(inputStream);
    }
}
