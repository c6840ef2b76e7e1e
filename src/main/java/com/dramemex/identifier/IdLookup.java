/*
 * Binds a context to a provider query as a throwing function; the manager wraps it in
 * Function.Util.safe, so a throwing provider yields null and the next one is tried.
 */
package com.dramemex.identifier;

import android.content.Context;

import com.annimon.stream.function.ThrowableFunction;
import com.dramemex.identifier.interfaces.IAdvertisingId;

final class IdLookup implements ThrowableFunction<IAdvertisingId, AdvertisingId, Throwable> {
    private final Context context;

    IdLookup(Context context) {
        this.context = context;
    }

    @Override
    public AdvertisingId apply(IAdvertisingId provider) throws Throwable {
        return AdvertisingIdManager.queryProvider(context, provider);
    }
}
