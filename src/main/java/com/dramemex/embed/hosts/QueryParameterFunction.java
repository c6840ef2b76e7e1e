/*
 * Stream mapping function bound to one Uri that turns a query-parameter name into its value;
 * Uri.getQueryParameter gives null when the parameter is absent.
 */
package com.dramemex.embed.hosts;

import android.net.Uri;

import com.annimon.stream.function.Function;

final class QueryParameterFunction implements Function {

    private final Uri uri;

    private QueryParameterFunction(Uri uri) {
        this.uri = uri;
    }

    static Function of(Uri uri) {
        return new QueryParameterFunction(uri);
    }

    @Override
    public Object apply(Object key) {
        return uri.getQueryParameter((String) key);
    }
}
