/*
 * Builds Android WebView WebResourceResponse objects either from plain strings or from OkHttp
 * responses. For an OkHttp response, the MIME type comes from the body's media type and the
 * encoding from the body's charset, with UTF-8 as fallback. On Lollipop and later, headers and the
 * status line are copied as well. String data is encoded to bytes with the same encoding that is
 * declared, and empty() yields a zero-length octet-stream response.
 */
package com.dramemex.web;

import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.WebResourceResponse;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class WebResourceResponseFactory {
    @NonNull
    private static String getCharset(@NonNull Response response) {
        ResponseBody body = response.body();

        // A response without a body still needs a charset name, so UTF-8 is used.
        if (null == body) {
            return Util.UTF_8.name();
        }
        return getCharset(body);
    }

    @NonNull
    private static String getCharset(@NonNull ResponseBody body) {
        // safe turns a failed lookup into null, and a null from either a failure or the lookup
        // itself falls back to UTF-8 below.
        String charset = (String) Function.Util.safe(ResponseBodyCharsetFunction.instance).apply(body);
        return null == charset
                ? Util.UTF_8.name()
                : charset;
    }

    @SuppressWarnings("unchecked")
    static final void putHeader(Map map, @NonNull Response response, String name) {
        map.put(name, response.header(name));
    }

    @NonNull
    private static Map<String, String> getHeaders(@NonNull Response response) {
        Map<String, String> result = new HashMap<>();

        // names() is a set, so each map key is written once.
        Stream.of(response.headers().names())
            .forEach(new HeaderPutConsumer(result, response));

        return result;
    }

    /**
     * Returns only type/subtype, e.g. text/html for "text/html; charset=utf-8"; parameters are
     * dropped because the charset travels separately. Null when there is no body or no media type.
     */
    private static String getContentType(@NonNull Response response) {
        ResponseBody body = response.body();

        if (null == body) {
            return null;
        }
        MediaType type = body.contentType();
        if (null == type) {
            return null;
        }
        return String.format("%s/%s", type.type(), type.subtype());
    }

    @NonNull
    public static WebResourceResponse create(@NonNull String mimeType, @NonNull String data) throws IOException {
        return create(mimeType, "UTF-8", data);
    }

    @NonNull
    public static WebResourceResponse create(@NonNull String mimeType, @NonNull String encoding, @NonNull String data)
            throws IOException {
        byte[] buffer = data.getBytes(encoding);
        return new WebResourceResponse(mimeType, encoding, new ByteArrayInputStream(buffer));
    }

    /**
     * Unlike the other create overloads, this one returns null when the response has no body.
     */
    public static WebResourceResponse create(@NonNull Response response) throws IOException {
        ResponseBody body = response.body();

        if (null == body) {
            return null;
        }
        // The body's byte stream is handed over unread and the WebResourceResponse reads from it
        // later, so the body must not be closed first.
        return create(response, body.byteStream());
    }

    @NonNull
    public static WebResourceResponse create(@NonNull Response response, @NonNull InputStream input) {
        return create(response, getCharset(response), input);
    }

    @NonNull
    public static WebResourceResponse create(@NonNull Response response, @NonNull String data) throws IOException {
        return create(response, getCharset(response), data);
    }

    @NonNull
    public static WebResourceResponse create(@NonNull Response response, @NonNull String encoding,
            @NonNull InputStream input) {
        WebResourceResponse result = new WebResourceResponse(getContentType(response), encoding, input);

        // Headers and status can be set on WebResourceResponse only from API 21; older devices get
        // just MIME type, encoding and data.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            result.setResponseHeaders(getHeaders(response));
            result.setStatusCodeAndReasonPhrase(response.code(), response.message());
        }
        return result;
    }

    @NonNull
    public static WebResourceResponse create(@NonNull Response response, @NonNull String encoding, @NonNull String data)
            throws IOException {
        // The bytes are encoded with the same encoding the response declares, so the WebView
        // decodes them back to the original text.
        return create(response, encoding, new ByteArrayInputStream(data.getBytes(encoding)));
    }

    @NonNull
    public static WebResourceResponse empty() {
        // Reading this body yields end of stream at once.
        return new WebResourceResponse("application/octet-stream", "UTF-8", new ByteArrayInputStream(new byte[]{}));
    }
}
