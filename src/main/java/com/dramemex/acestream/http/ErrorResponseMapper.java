/*
 * Shared fallback for AcestreamHttpClient.load that turns any error from the request into an
 * AceResponse built from that Throwable.
 */
package com.dramemex.acestream.http;

import com.dramemex.acestream.models.AceResponse;

import io.reactivex.functions.Function;

final class ErrorResponseMapper implements Function<Throwable, AceResponse> {
    static final ErrorResponseMapper instance = new ErrorResponseMapper();

    private ErrorResponseMapper() {

    }

    @Override
    public AceResponse apply(Throwable throwable) {
        return new AceResponse(throwable);
    }

}
