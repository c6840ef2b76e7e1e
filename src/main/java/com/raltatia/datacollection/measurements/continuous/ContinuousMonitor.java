package com.raltatia.datacollection.measurements.continuous;

/**
 * A listener that keeps running while a routine needs it.
 */
public interface ContinuousMonitor {
    void start();

    void stop();
}
