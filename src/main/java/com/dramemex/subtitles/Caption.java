package com.dramemex.subtitles;

/**
 * One caption: its text (lines joined by {@code <br />}) shown from start to end.
 */
public class Caption {
    public Time start;
    public Time end;
    public String content = "";
}
