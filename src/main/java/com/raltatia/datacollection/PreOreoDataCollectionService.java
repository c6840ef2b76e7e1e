package com.raltatia.datacollection;

import android.content.Context;

/**
 * Starts the collection routine setup through CollectionRoutinesService.
 */
public class PreOreoDataCollectionService implements CollectionSdkService {
    @Override
    public final void startCollectionRoutine(Context context, int method) {
        CollectionRoutinesService.startRoutine(context, method);
    }
}
