package com.belbelix.sdk.network.http;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * One HTTP request: method, URL and, for a POST, a JSON body.
 */
public class HttpRequest {

    @NonNull
    final HttpMethod method;
    @NonNull
    final String url;
    @Nullable
    final String body;

    private HttpRequest(@NonNull HttpMethod method, @NonNull String url, @Nullable String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public static class Builder {

        @NonNull
        private HttpMethod method = HttpMethod.GET;
        @Nullable
        private String url;
        @Nullable
        private String body;

        @NonNull
        public Builder setHttpMethod(@NonNull HttpMethod method) {
            this.method = method;
            return this;
        }

        @NonNull
        public Builder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        @NonNull
        public Builder setBody(@Nullable String body) {
            this.body = body;
            return this;
        }

        @NonNull
        public HttpRequest build() {
            if (url == null) {
                throw new IllegalStateException("No URL");
            }
            return new HttpRequest(method, url, body);
        }
    }
}
