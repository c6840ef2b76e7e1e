/*
 * Gson model holding four URL strings read from snake_case JSON keys, with stat_url mapped to
 * statsUrl.
 */
package com.dramemex.acestream.models;

import com.google.gson.annotations.SerializedName;

public class Stream {

    // region Attributes

    @SerializedName("command_url")
    public String commandUrl;

    @SerializedName("event_url")
    public String eventUrl;

    @SerializedName("playback_url")
    public String playbackUrl;

    @SerializedName("stat_url")
    public String statsUrl;

    // endregion
}
