/*
 * Mapping step of ReaderFactory.create that turns each ReaderInterface into a reader for the
 * captured context and uri, or into safeInstantiate's null fallback.
 */
package com.dramemex.readers;

import android.content.Context;
import android.net.Uri;

import com.annimon.stream.function.Function;

final class ReaderInstantiateFunction implements Function {
    private final Context context;
    private final Uri uri;

    ReaderInstantiateFunction(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public Object apply(Object o) {
        return ReaderFactory.instantiateReader(context, uri, (ReaderInterface) o);
    }
}
