/*
 * Video measurement that resolves the configured URL into a playable resource through a
 * subclass-supplied ResourceGetter before playing it. It retries on errors and falls back to an
 * empty resource.
 */
package com.raltatia.datacollection.measurements;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.measurements.videotest.EmptyVideoResource;
import com.raltatia.datacollection.measurements.videotest.ResourceGetter;
import com.raltatia.datacollection.measurements.videotest.ResourceGetterListener;
import com.raltatia.datacollection.measurements.videotest.VideoResource;

public abstract class CoreResourceVideoMeasurement extends CorePlayerVideoMeasurement {

    @NonNull
    abstract ResourceGetter createResourceGetter(@NonNull String key);

    private final String resourceKey;
    private int retryCount;

    public CoreResourceVideoMeasurement(@NonNull String resourceKey) {
        this.resourceKey = resourceKey;
    }

    @Override
    public final void loadResource(@NonNull final VideoResource resource, @NonNull final String key) {
        // The quality key from perform selects the getter, while the constructor's resourceKey
        // goes with each request.
        final ResourceGetter getter = createResourceGetter(key);

        getter.requestResource(resource.getUrl(), this.resourceKey, new ResourceGetterListener() {
            @Override
            public final void onResourceReady(VideoResource realResource) {
                CoreResourceVideoMeasurement.super.loadResource(realResource, key);
                // Resets the count so the next load starts with a fresh retry budget.
                CoreResourceVideoMeasurement.this.retryCount = 0;
            }

            @Override
            public final void onError() {
                // retryCount belongs to the instance. Starting from 0, errors raise it to 21 over
                // 21 retries, and the 22nd consecutive error plays an EmptyVideoResource instead.
                if (CoreResourceVideoMeasurement.this.retryCount > 20) {
                    CoreResourceVideoMeasurement.super.loadResource(new EmptyVideoResource(), key);
                    CoreResourceVideoMeasurement.this.retryCount = 0;
                } else {
                    CoreResourceVideoMeasurement.this.retryCount += 1;
                    getter.requestResource(resource.getUrl(), CoreResourceVideoMeasurement.this.resourceKey, this);
                }
            }
        });
    }

}
