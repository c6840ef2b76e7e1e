package com.dramemex.events;

import android.support.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

/**
 * Wraps one private EventBus rather than EventBus.getDefault(), so subscribers must register here
 * to receive these events.
 */
public class Bus
{
    /**
     * Internal bus storage.
     */
    private static final EventBus bus = new EventBus();

    //=================================================================================

    /**
     * Get singleton instance of bus.
     *
     * @return instance of bus.
     */
    @NonNull
    public static EventBus getInstance()
    {
        // The same instance that post, register and unregister use.
        return bus;
    }

    //=================================================================================

    /**
     * Post event to bus.
     *
     * @param event event to post.
     */
    public static void post(@NonNull Object event)
    {
        bus.post(event);
    }

    //=================================================================================

    /**
     * Register bus listener.
     *
     * @param object listener to register.
     */
    public static void register(@NonNull Object object)
    {
        // greenrobot throws if the object has no @Subscribe methods or is already registered.
        bus.register(object);
    }

    //=================================================================================

    /**
     * Unregister bus listener.
     *
     * @param object listener to unregister.
     */
    public static void unregister(@NonNull Object object)
    {
        bus.unregister(object);
    }
}
