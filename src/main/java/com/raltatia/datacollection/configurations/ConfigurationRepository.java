package com.raltatia.datacollection.configurations;

import android.support.annotation.NonNull;

import java.io.IOException;

public interface ConfigurationRepository {

    /**
     * Returns the raw response; callers check isSuccessful before reading the body.
     */
    @NonNull
    ResponseWrapper fetchConfig() throws IOException;
}
