package com.dramemex.events;

/**
 * Application events.
 *
 */
public enum MobileEvent
{
    /**
     * Carries no data about which theme is now active.
     */
    THEME_CHANGED
}
