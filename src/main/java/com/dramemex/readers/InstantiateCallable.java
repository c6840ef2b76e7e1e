/*
 * Wraps ReaderInterface.instantiateInternal in a java.util.concurrent.Callable so that the
 * exception-throwing reader construction can be passed to safeInstantiate's fallback wrapper,
 * using the context and uri captured at construction.
 */
package com.dramemex.readers;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.Callable;

final class InstantiateCallable implements Callable {
    private final ReaderInterface readerInterface;
    private final Context context;
    private final Uri uri;

    InstantiateCallable(ReaderInterface readerInterface, Context context, Uri uri) {
        this.readerInterface = readerInterface;
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Object call() throws Exception {
        return readerInterface.instantiateInternal(context, uri);
    }
}
