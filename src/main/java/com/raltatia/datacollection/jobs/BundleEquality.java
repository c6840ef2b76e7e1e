package com.raltatia.datacollection.jobs;

import android.os.Bundle;

/**
 * Tells whether two job bundles describe the same work.
 */
public interface BundleEquality {
    boolean isEqual(Bundle savedBundle, Bundle actualBundle);
}
