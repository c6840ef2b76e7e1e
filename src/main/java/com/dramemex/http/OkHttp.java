/*
 * Static helper around one shared OkHttp client with a disk cache. initialize() builds the client
 * once, and every request helper reaches it through newCall, so initialize must run first or
 * getOkHttpClient yields null. Requests run synchronously, unsuccessful responses are closed and
 * turned into exceptions, and the body helpers also require that a body exists.
 */
package com.dramemex.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dramemex.WiseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class OkHttp
{
    private static OkHttpClient client;

    @NonNull
    private static Cache createCache()
    {
        Context context = WiseApplication.getInstance();

        // The external cache directory is null when external storage is unavailable, so the
        // internal cache directory is used instead.
        File cacheDir = context.getExternalCacheDir();
        if(cacheDir == null)
        {
            cacheDir = context.getCacheDir();
        }

        // 4 << 20 is 4 × 1,048,576 = 4,194,304 bytes, a 4 MiB cache limit.
        return new Cache(cacheDir, 4 << 20);
    }

    /**
     * Always throws: 404 becomes FileNotFoundException, and any other code a generic IOException
     * naming the URL. It reads only the request URL and the status code, so it works on an already
     * closed response.
     */
    private static void throwOnFailure(@NonNull Response response) throws IOException
    {
        String url  = response.request().url().toString();
        int    code = response.code();

        switch (code)
        {
            case 404 :
            {
                throw new FileNotFoundException("The requested URL could not be found: " + url);
            }
            default:
            {
                throw new IOException("GET request failed for " + url);
            }
        }
    }

    @NonNull
    public static OkHttpClient.Builder createBuilder()
    {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(createCache());
        return builder;
    }

    @NonNull
    public static OkHttpClient createClient()
    {
        return createBuilder().build();
    }

    @NonNull
    public static String get(@NonNull Request.Builder builder) throws IOException
    {
        // string() reads the whole body into memory and closes it.
        return getResponseBody(builder.build()).string();
    }

    @Nullable
    public static String getCharset(@NonNull ResponseBody body) throws IOException
    {
        // The charset comes from the body's content type, defaulting to UTF-8, and a byte-order
        // mark at the start of the body overrides both, e.g. a body starting with FE FF gives
        // "UTF-16BE".
        Charset charset = Util.UTF_8;
        MediaType contentType = body.contentType();

        if (contentType != null)
        {
            charset = contentType.charset(Util.UTF_8);
        }

        charset = Util.bomAwareCharset(body.source(), charset);

        return charset != null ? charset.name() : null;
    }

    public static OkHttpClient getOkHttpClient()
    {
        return client;
    }

    @NonNull
    public static Response getResponse(@NonNull String url, boolean forceNetwork) throws IOException
    {
        Request.Builder builder = new Request.Builder();
        builder.url(url);

        if(forceNetwork)
        {
            // FORCE_NETWORK makes the response come from the network rather than the cache.
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }

        return getResponse(builder.build());
    }

    @NonNull
    public static Response getResponse(@NonNull Request request) throws IOException
    {
        Response response = newCall(request).execute();

        if(!response.isSuccessful())
        {
            // Closed before throwing so the connection is released, since the caller never
            // receives this response.
            response.close();
            throwOnFailure(response);
        }

        return response;
    }

    @NonNull
    public static ResponseBody getResponseBody(@NonNull String url, boolean forceNetwork) throws IOException
    {
        ResponseBody body = getResponse(url, forceNetwork).body();

        if(body != null)
        {
            return body;
        }
        else
        {
            // A response without a body is reported as an IOException with no message.
            throw new IOException();
        }
    }

    @NonNull
    public static ResponseBody getResponseBody(@NonNull Request request) throws IOException
    {
        ResponseBody body = getResponse(request).body();

        if(body != null)
        {
            return body;
        }
        else
        {
            throw new IOException();
        }
    }

    public static void initialize()
    {
        if(client == null)
        {
            client = createClient();
        }
    }

    @NonNull
    public static Call newCall(@NonNull Request request)
    {
        return getOkHttpClient().newCall(request);
    }
}
