package com.raltatia.datacollection.schedules;

/**
 * Marks a monitor whose events come from a receiver declared in the manifest.
 */
public interface HasManifestReceiver {
}
