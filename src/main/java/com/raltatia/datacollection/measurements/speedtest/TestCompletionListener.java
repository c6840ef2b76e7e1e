package com.raltatia.datacollection.measurements.speedtest;

/**
 * Told when a speed or video test has completed.
 */
public interface TestCompletionListener {
    void onComplete();
}
