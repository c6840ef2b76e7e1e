/*
 * Mapping step for loadAsSingle that performs the blocking load of the URL into an AceResponse of
 * the stored type, on whichever scheduler the Single subscribes on.
 */
package com.dramemex.acestream.http;

import com.dramemex.acestream.models.AceResponse;

import io.reactivex.functions.Function;

final class BodyLoader<T> implements Function<String, AceResponse<T>> {
    private final Class<T> type;

    /* PACKAGE */ BodyLoader(Class<T> type) {
        this.type = type;
    }

    @Override
    public AceResponse<T> apply(String url) throws Exception {
        return AcestreamHttpClient.loadBody(type, url);
    }

}
