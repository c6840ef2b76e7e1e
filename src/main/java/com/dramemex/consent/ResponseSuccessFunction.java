/*
 * Maps a server Response to its success flag inside the sync request, so the result consumer
 * receives a Boolean rather than the whole response.
 */
package com.dramemex.consent;

import com.dramemex.api.models.Response;

import io.reactivex.functions.Function;

final class ResponseSuccessFunction implements Function {
    static final Function instance = new ResponseSuccessFunction();

    private ResponseSuccessFunction() {}

    @Override
    public Object apply(Object response) throws Exception {
        return ConsentSync.isSuccess((Response) response);
    }
}
