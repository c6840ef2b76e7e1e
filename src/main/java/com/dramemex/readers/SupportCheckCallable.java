/*
 * Callable form of ReaderInterface.isSupportedInternal for one uri, which lets isSupported hand
 * the reflective, exception-throwing check to its wrapper with false as the fallback.
 */
package com.dramemex.readers;

import android.net.Uri;

import java.util.concurrent.Callable;

final class SupportCheckCallable implements Callable {
    private final ReaderInterface readerInterface;
    private final Uri uri;

    SupportCheckCallable(ReaderInterface readerInterface, Uri uri) {
        this.readerInterface = readerInterface;
        this.uri = uri;
    }

    @Override
    public Object call() throws Exception {
        return readerInterface.isSupportedInternal(uri);
    }
}
