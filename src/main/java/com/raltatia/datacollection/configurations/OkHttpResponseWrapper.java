package com.raltatia.datacollection.configurations;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpResponseWrapper implements ResponseWrapper {

    private final Response response;

    OkHttpResponseWrapper(Response response) {
        this.response = response;
    }

    @Override
    public final boolean isSuccessful() {
        return response.isSuccessful();
    }

    /**
     * Returns "" when the body cannot be read. The body is closed in every case, so a second call
     * would read a closed body.
     */
    @NonNull
    @Override
    public final String readBody() {
        ResponseBody responseBody = response.body();
        byte[] bytes = new byte[0];
        try {
            bytes = responseBody.bytes();
        } catch (IOException e) {
            new StringBuilder("Cannot read response body for request: ")
                    .append(response.request().url());
        } finally {
            responseBody.close();
        }
        // Decodes with the platform default charset.
        return new String(bytes);
    }
}
