/*
 * Reads local files for URIs with the file scheme or with no scheme at all. It opens the URI's
 * path as a FileInputStream for the base class and closes it quietly afterward.
 */
package com.dramemex.readers.modules;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.dramemex.readers.bases.BaseAsyncStreamReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class FileReader extends BaseAsyncStreamReader {

    public FileReader(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }

    @NonNull
    private File getPathFile() {
        Uri uri = getUri();
        return new File(uri.getPath());
    }

    public static boolean isUriSupported(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        // A null scheme is accepted, so a bare path such as "/sdcard/list.txt" is treated as a
        // local file.
        return scheme == null || scheme.equals("file");
    }

    @Override
    protected void onCloseStream(@NonNull InputStream inputStream) {
        IOUtils.closeQuietly(inputStream);
    }

    @Override
    @NonNull
    protected InputStream onRequestStream() throws Exception {
        return new FileInputStream(getPathFile());
    }
}
