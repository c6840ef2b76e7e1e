package com.raltatia.datacollection.configurations;

import android.support.annotation.NonNull;

/**
 * The downloader's view of a response; the OkHttp implementation returns "" when the body cannot
 * be read.
 */
public interface ResponseWrapper {

    boolean isSuccessful();

    @NonNull
    String readBody();
}
