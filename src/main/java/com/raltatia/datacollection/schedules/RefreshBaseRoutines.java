package com.raltatia.datacollection.schedules;

/**
 * An {@link EventMonitor} that does nothing when started or stopped.
 */
public class RefreshBaseRoutines implements EventMonitor
{

    /**
     * This is the monitor class of REFRESH_BASE_ROUTINES, and it has nothing to register.
     */
    @Override
    public final void startMonitoring()
    {
        // Intentionally empty
    }

    @Override
    public final void stopMonitoring()
    {
        // Intentionally empty
    }
}
