package com.raltatia.datacollection.schedules;

/**
 * An EventMonitor is capable of starting and stopping a monitoring service, which may generate
 * scheduling events.
 */
public interface EventMonitor
{
    /**
     * Event.start reaches this only for events whose monitor is not null.
     */
    void startMonitoring();

    void stopMonitoring();
}
