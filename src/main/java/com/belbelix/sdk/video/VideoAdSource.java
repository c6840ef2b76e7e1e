/*
 * Stores wrapped video ads by ad unit id in the given cache. The pool puts new wrappers in, and
 * each wrapper removes itself when its activity is destroyed.
 */
package com.belbelix.sdk.video;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.base.LifecycleAdSource;
import com.belbelix.sdk.base.cache.AdCache;

class VideoAdSource extends LifecycleAdSource<VideoAd, VideoAdAdSourceWrapper> {

    protected VideoAdSource(@NonNull AdCache<String, VideoAdAdSourceWrapper> adCache) {
        super(adCache);
    }

    /**
     * Synchronized on this source, so a put never overlaps a remove on the same instance.
     */
    @Nullable
    @Override
    protected synchronized VideoAdAdSourceWrapper put(@NonNull VideoAdAdSourceWrapper source) {
        return super.put(source);
    }

    @Nullable
    @Override
    protected synchronized VideoAdAdSourceWrapper remove(@NonNull String adUnitId) {
        return super.remove(adUnitId);
    }

}
