/*
 * Filter step of ReaderFactory.create that keeps only the readers whose support check accepts the
 * captured uri.
 */
package com.dramemex.readers;

import android.net.Uri;

import com.annimon.stream.function.Predicate;

final class UriSupportPredicate implements Predicate {
    private final Uri uri;

    UriSupportPredicate(Uri uri) {
        this.uri = uri;
    }

    @Override
    public boolean test(Object o) {
        return ReaderFactory.isReaderSupported(uri, (ReaderInterface) o);
    }
}
