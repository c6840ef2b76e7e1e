package com.raltatia.datacollection.schedules;

/**
 * Marks the monitors of time-based events (periodic and one-shot alarms).
 */
public interface TimeBasedEventMonitor {
}
