package com.raltatia.datacollection.measurements.templates;

import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;

import java.util.Set;

/**
 * A measurement that needs continuous monitors running while its routine is active.
 */
public interface HasRequiredListeners {
    Set<ContinuousMonitor> getRequiredListeners();
}
