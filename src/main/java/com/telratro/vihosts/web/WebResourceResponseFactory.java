/*
 * Builds WebView resource responses whose body is an in-memory byte stream, either from a string
 * in a given encoding or empty.
 */
package com.telratro.vihosts.web;

import android.support.annotation.NonNull;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;

public class WebResourceResponseFactory {


    @NonNull
    public static WebResourceResponse create(@NonNull String mimeType, @NonNull String data) {
        // UTF-8 is the encoding whenever none is given.
        return create(mimeType, "UTF-8", data);
    }

    @NonNull
    public static WebResourceResponse create(
            @NonNull String mimeType, @NonNull String encoding, @NonNull String data) {
        byte[] bytes;
        try {
            bytes = data.getBytes(encoding);
        } catch (Exception ex) {
            // An unsupported encoding name falls back to the platform default charset, while the
            // response still reports the encoding name it was given.
            bytes = data.getBytes();
        }
        return new WebResourceResponse(mimeType, encoding, new ByteArrayInputStream(bytes));
    }

    @NonNull
    public static WebResourceResponse empty() {
        // Zero bytes typed as generic binary data.
        return new WebResourceResponse("application/octet-stream", "UTF-8",
                new ByteArrayInputStream(new byte[0]));
    }
}
