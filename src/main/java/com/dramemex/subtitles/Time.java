package com.dramemex.subtitles;

/**
 * A point in a subtitle's timeline, in milliseconds.
 */
public class Time {
    private final int mseconds;

    public Time(int mseconds) {
        this.mseconds = mseconds;
    }

    /**
     * Hours, minutes, seconds and milliseconds to a time.
     */
    static Time of(int hours, int minutes, int seconds, int millis) {
        return new Time(((hours * 60 + minutes) * 60 + seconds) * 1000 + millis);
    }

    public int getMseconds() {
        return mseconds;
    }
}
