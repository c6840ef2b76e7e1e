/*
 * Defers extension parsing for one URL so that ContentType.guessContentType can run it as a
 * Callable whose call may throw.
 */
package com.dramemex.cast.utils;

import java.util.concurrent.Callable;

final class ContentTypeCallable implements Callable {
    private final String url;

    ContentTypeCallable(String url) {
        this.url = url;
    }

    @Override
    public Object call() throws Exception {
        return ContentType.getExtension(url);
    }
}
