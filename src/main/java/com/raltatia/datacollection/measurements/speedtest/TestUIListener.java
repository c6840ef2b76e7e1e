package com.raltatia.datacollection.measurements.speedtest;

/**
 * Receives a speed test's progress for a user interface; every method is optional.
 */
public interface TestUIListener {
}
