package com.dramemex.events;

import com.annimon.stream.function.IndexedFunction;

/**
 * Maps a permission name and its index to a permission event.
 *
 *
 * @see IndexedFunction
 */
final class PermissionEventMapper implements IndexedFunction
{
    /**
     * Holds the caller's array, not a copy.
     */
    private final int[] results;

    //=================================================================================

    PermissionEventMapper(int[] results)
    {
        this.results = results;
    }

    //=================================================================================

    @Override
    public Object apply(int index, Object permission)
    {
        // A non-String element throws ClassCastException.
        return PermissionEvent.createEvent(results, index, (String)permission);
    }
}
