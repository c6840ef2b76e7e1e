/*
 * Wraps the shared cast context lookup in a Callable, so Chromecast.getCastContext can run it
 * through its helper and let that helper deal with any exception.
 */
package com.dramemex.cast.chromecast;

import android.content.Context;

import java.util.concurrent.Callable;

final class CastContextProvider implements Callable {
    private final Context context;

    CastContextProvider(Context context) {
        this.context = context;
    }

    @Override
    public Object call() throws Exception {
        return Chromecast.fetchCastContext(context);
    }
}
