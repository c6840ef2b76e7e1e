/*
 * Singleton RxJava map step that runs the provider lookup for the given context on the io
 * scheduler chosen by initialize.
 */
package com.dramemex.identifier;

import android.content.Context;

import io.reactivex.functions.Function;

final class IdResolver implements Function<Context, AdvertisingId> {
    static final Function<Context, AdvertisingId> instance = new IdResolver();

    private IdResolver() {
    }

    @Override
    public AdvertisingId apply(Context context) throws Exception {
        return AdvertisingIdManager.queryId(context);
    }
}
