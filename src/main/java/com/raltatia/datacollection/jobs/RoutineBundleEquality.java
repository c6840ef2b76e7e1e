package com.raltatia.datacollection.jobs;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.routines.RoutineManagerHelper;

public class RoutineBundleEquality implements BundleEquality {
    @Override
    final public boolean isEqual(@NonNull Bundle savedBundle,
                                 @NonNull Bundle actualBundle) {
        // Bundles are equal when they name the same routine. Other extras are ignored.
        return RoutineManagerHelper.bundlesEqual(savedBundle, actualBundle);
    }
}
