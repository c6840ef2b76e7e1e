package com.dramemex.events;

/**
 * Audio playback events.
 *
 */
public enum AudioEvent
{
    PAUSE,
    PLAY,
    STOP;

    static
    {
        int i = 5 | 2;
    }
}
