/*
 * Wraps an Android Uri as a stream Function that maps a query-parameter key to that parameter's
 * decoded value.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;

import com.annimon.stream.function.Function;

final class QueryParamFunction implements Function<String, Object> {
    private final Uri uri;

    private QueryParamFunction(Uri uri) {
        this.uri = uri;
    }

    static Function<String, Object> of(Uri uri) {
        return new QueryParamFunction(uri);
    }

    @Override
    public Object apply(String key) {
        // Yields null when the key is absent from the query, so a stream may need to filter out
        // nulls.
        return uri.getQueryParameter(key);
    }
}
