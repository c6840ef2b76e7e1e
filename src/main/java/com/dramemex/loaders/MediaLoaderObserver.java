/*
 * Forwards each ObjectBox data notification to the held MediaLoader, casting the delivered object
 * to a raw List and passing it to onEntriesLoaded.
 */
package com.dramemex.loaders;

import io.objectbox.reactive.DataObserver;

import java.util.List;

final class MediaLoaderObserver implements DataObserver {

    private final MediaLoader loader;

    MediaLoaderObserver(MediaLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onData(Object o) {
        loader.onEntriesLoaded((List) o);
    }

}
