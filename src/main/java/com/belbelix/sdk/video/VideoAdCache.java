/*
 * Cache of wrapped video ads keyed by ad unit id, holding each wrapper only through a weak
 * reference.
 */
package com.belbelix.sdk.video;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.belbelix.sdk.base.cache.WeakRefAdCache;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@Keep
class VideoAdCache extends WeakRefAdCache<VideoAdAdSourceWrapper> {

    VideoAdCache(@NonNull Map<String, WeakReference<VideoAdAdSourceWrapper>> internalCache) {
        super(internalCache);
    }

    @NonNull
    static VideoAdCache getDefault() {
        // Each call builds a new cache over its own empty HashMap, so sharing one cache means
        // keeping the returned instance.
        return new VideoAdCache(new HashMap<String, WeakReference<VideoAdAdSourceWrapper>>());
    }

}
