/*
 * A Clock backed by the system wall clock, in milliseconds since the epoch.
 */
package com.raltatia.datacollection.schedules.timebased;

public class RealClock implements Clock {
    @Override
    public final long now() {
        return System.currentTimeMillis();
    }
}
