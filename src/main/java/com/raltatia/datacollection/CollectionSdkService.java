package com.raltatia.datacollection;

import android.content.Context;

/**
 * Starts the collection routine setup with a method code (2 run, 0 stop).
 */
public interface CollectionSdkService {
    void startCollectionRoutine(Context context, int method);
}
