/*
 * Holds one process-wide OkHttpClient and runs blocking requests with it. initialize must run
 * before any request method, because newCall reads the static client and would otherwise fail with
 * a NullPointerException. When a "simple-updater" folder can be made under the app cache
 * directory, the client gets a small disk cache there. getResponse still forces every request to
 * the network and turns any reply outside the 2xx range into an IOException.
 */
package com.telratro.simpleupdater.http;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttp {

    private static OkHttpClient client;

    @Nullable
    private static File getCacheDirectory(@NonNull Context context) {
        File rootCache  = context.getCacheDir();
        File okhttpDir  = new File(rootCache, "simple-updater");

        if (!okhttpDir.exists()) {
            // If the folder cannot be created, returning null tells createClient to build the
            // client with no cache.
            if (!okhttpDir.mkdirs()) {
                return null;
            }
        }

        return okhttpDir;
    }

    @NonNull
    private static OkHttpClient createClient(@NonNull Context context) {
        File                          cacheDir = getCacheDirectory(context);
        final OkHttpClient.Builder builder  = new OkHttpClient.Builder();

        if (cacheDir != null) {
            // 64L << 10 is 65,536 bytes, a 64 KiB cache limit.
            builder.cache(new Cache(cacheDir, 64L << 10));
        }

        return builder.build();
    }

    @NonNull
    public static IOException getException(@NonNull Response response) {
        int code = response.code();

        // A 404 maps to FileNotFoundException, which is a subclass of IOException; every other
        // failure code maps to a plain IOException.
        if (code == 404) {
            return new FileNotFoundException("The requested URL could not be found");
        }

        return new IOException("The request to the server failed");
    }

    public static OkHttpClient getOkHttpClient() {
        return client;
    }

    @NonNull
    public static Response getResponse(@NonNull String url) throws IOException {
        final Request request = new Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .url(url)
                .build();

        final Response response = newCall(request)
                .execute();

        if (!response.isSuccessful()) {
            // The body is closed before throwing, since the caller never receives this response.
            response.close();
            throw getException(response);
        }

        return response;
    }

    @NonNull
    public static ResponseBody getResponseBody(@NonNull String url) throws IOException {
        return getResponse(url).body();
    }

    public static void initialize(@NonNull Context context) {
        client = createClient(context);
    }

    @NonNull
    public static Call newCall(@NonNull Request request) {
        return getOkHttpClient().newCall(request);
    }
}
