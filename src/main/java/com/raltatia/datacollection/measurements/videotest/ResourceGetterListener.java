package com.raltatia.datacollection.measurements.videotest;

/**
 * Told whether a ResourceGetter found a playable resource.
 */
public interface ResourceGetterListener {
    void onResourceReady(VideoResource resource);

    void onError();
}
