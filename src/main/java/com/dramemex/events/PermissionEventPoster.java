package com.dramemex.events;

import com.annimon.stream.function.Consumer;

/**
 * Posts permission events to the bus.
 *
 *
 * @see Consumer
 */
final class PermissionEventPoster implements Consumer
{
    /**
     * Shared poster instance.
     */
    final static Consumer POSTER = new PermissionEventPoster();

    //=================================================================================

    private PermissionEventPoster()
    {
        // nothing to do
    }

    //=================================================================================

    @Override
    public void accept(Object object)
    {
        // Posts to Bus, not the default EventBus; any other object type throws ClassCastException.
        Bus.post((PermissionEvent)object);
    }
}
