package com.telratro.vihosts.web;

import android.support.annotation.NonNull;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;

public class WebResourceResponseFactory {


    @NonNull
    public static WebResourceResponse create(@NonNull String mimeType, @NonNull String data) {
        return create(mimeType, "UTF-8", data);
    }

    @NonNull
    public static WebResourceResponse create(
            @NonNull String mimeType, @NonNull String encoding, @NonNull String data) {
        byte[] bytes;
        try {
            bytes = data.getBytes(encoding);
        } catch (Exception ex) {
            bytes = data.getBytes();
        }
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        return new WebResourceResponse(mimeType, encoding, bais);
    }

    @NonNull
    public static WebResourceResponse empty() {
        ByteArrayInputStream bais = new ByteArrayInputStream(new byte[0]);
        return new WebResourceResponse("application/octet-stream", "UTF-8", bais);
    }
}
