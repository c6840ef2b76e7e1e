/*
 * Adapts OkHttp.getCharset to a single shared, stateless ThrowableFunction over a ResponseBody, so
 * WebResourceResponseFactory can wrap it with Function.Util.safe; a failure in the lookup leaves
 * apply as the same throwable, unchecked.
 */
package com.dramemex.web;

import com.annimon.stream.function.ThrowableFunction;
import com.dramemex.http.OkHttp;

import okhttp3.ResponseBody;

final class ResponseBodyCharsetFunction implements ThrowableFunction {
    static final ThrowableFunction instance = new ResponseBodyCharsetFunction();

    private ResponseBodyCharsetFunction() {}

    @Override
    public Object apply(Object o) {
        try {
            return OkHttp.getCharset((ResponseBody) o);
        } catch (Throwable thrown) {
            // rethrow never returns normally; the throw keyword here only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
