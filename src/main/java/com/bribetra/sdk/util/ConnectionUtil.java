package com.bribetra.sdk.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ConnectionUtil {

    /**
     * The body of the answer: the error stream for a 4xx or 5xx code, which may be null.
     */
    public static InputStream getInputStream(HttpURLConnection connection) throws IOException {
        return connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
    }
}
