package com.dramemex.events;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;

/**
 * Event for a permission request result.
 *
 */
public class PermissionEvent
{
    /**
     * Permission name.
     */
    public String name;

    /**
     * Whether permission is granted or not.
     */
    public boolean granted;

    //=================================================================================

    /**
     * Complex constructor for event.
     *
     * @param name        permission name.
     * @param grantResult grant result.
     */
    public PermissionEvent(@NonNull String name, int grantResult)
    {
        // Any result other than PERMISSION_GRANTED counts as not granted.
        this(name, grantResult == PackageManager.PERMISSION_GRANTED);
    }

    //=================================================================================

    /**
     * Base constructor for event.
     *
     * @param name    permission name.
     * @param granted whether permission is granted or not.
     */
    public PermissionEvent(@NonNull String name, boolean granted)
    {
        this.granted = granted;
        this.name = name;
    }

    //=================================================================================

    /**
     * Post an event for each permission to the bus.
     *
     * @param permissions permission names.
     * @param results     results for permission names.
     */
    public static void post(@NonNull String[] permissions, @NonNull int[] results)
    {
        // Names and results are paired by index, so results must be at least as long as
        // permissions, or ArrayIndexOutOfBoundsException follows.
        final PermissionEventMapper mapper = new PermissionEventMapper(results);
        // Stateless shared poster, reused across calls.
        final Consumer poster = PermissionEventPoster.POSTER;

        // One event per permission, posted in array order; an empty array posts nothing.
        Stream.of(permissions)
            .mapIndexed(mapper)
            .forEach(poster);
    }

    //=================================================================================

    /**
     * Mapper function for create event based on name and result.
     */
    final static PermissionEvent createEvent(@NonNull int[] results, int index, String permission)
    {
        // For permissions {"A", "B"} and results {0, -1}, index 1 yields an event for "B" with
        // granted false.
        return new PermissionEvent(permission, results[index]);
    }
}
