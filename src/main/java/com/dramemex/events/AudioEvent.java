package com.dramemex.events;

/**
 * Audio playback events.
 *
 */
public enum AudioEvent
{
    /**
     * Each constant is a whole event and carries no payload.
     */
    PAUSE,
    PLAY,
    STOP;
}
