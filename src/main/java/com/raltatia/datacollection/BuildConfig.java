package com.raltatia.datacollection;

import okhttp3.OkHttpClient;

/**
 * Build settings of the SDK.
 */
public final class BuildConfig {
    /**
     * Applied last to the SDK's shared OkHttpClient; the default leaves it as it is.
     */
    public static HttpClientConfigurator httpClientConfigurator = new HttpClientConfigurator();

    private BuildConfig() {
    }

    public static class HttpClientConfigurator {
        public OkHttpClient configure(OkHttpClient client) {
            return client;
        }
    }
}
