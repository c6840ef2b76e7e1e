package com.raltatia.datacollection.measurements.videotest;

/**
 * Receives a video test's progress for a user interface; every method is optional.
 */
public interface VideoTestUIListener {
}
