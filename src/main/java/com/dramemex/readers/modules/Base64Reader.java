/*
 * Reads data carried inside a URI with the base64 scheme. The text after the scheme becomes a
 * UTF-8 byte stream that is decoded on the fly, so the base class receives plain bytes without any
 * file or network access.
 */
package com.dramemex.readers.modules;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Base64InputStream;

import com.dramemex.readers.bases.BaseAsyncStreamReader;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class Base64Reader extends BaseAsyncStreamReader {

    public Base64Reader(@NonNull Context context, @NonNull Uri uri) {
        super(context, uri);
    }

    public static boolean isUriSupported(@NonNull Uri uri) {
        String scheme = uri.getScheme();
        return scheme != null && scheme.equals("base64");
    }

    @Override
    @NonNull
    protected InputStream onRequestStream() throws Exception {
        // The scheme-specific part of "base64:SGk=" is "SGk=", which is the encoded payload.
        String content = getUri().getSchemeSpecificPart();
        InputStream inputStream = IOUtils.toInputStream(content, "UTF-8");

        // Base64.DEFAULT decodes standard alphabet input and tolerates line breaks.
        return new Base64InputStream(inputStream, Base64.DEFAULT);
    }
}
