/*
 * Async reader that copies an input stream supplied by the subclass into the download file, and
 * reports success when the copy finishes without throwing.
 */
package com.dramemex.readers.bases;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public abstract class BaseAsyncStreamReader extends BaseAsyncReader {
    public BaseAsyncStreamReader(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }

    /**
     * Does nothing by default; subclasses that must close or release their stream override this
     * hook, which runs even when the copy fails.
     */
    protected void onCloseStream(@NonNull InputStream stream) {
    }

    protected void onCopyData(@NonNull InputStream is, @NonNull FileOutputStream os) throws Exception {
        IOUtils.copy(is, os);
    }

    @NonNull
    protected abstract InputStream onRequestStream() throws Exception;

    @Override
    protected boolean onAsyncExecute(@NonNull File file) throws Exception {
        // Requested outside the try, so if this call throws, no close hook runs.
        InputStream is = onRequestStream();
        try {
            try (FileOutputStream os = new FileOutputStream(file)) {
                onCopyData(is, os);
            }
        } finally {
            onCloseStream(is);
        }
        return true;
    }
}
