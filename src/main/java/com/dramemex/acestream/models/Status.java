/*
 * Gson model of a status payload that maps snake_case JSON keys such as speed_down and
 * total_progress onto Java fields.
 */
package com.dramemex.acestream.models;

import com.google.gson.annotations.SerializedName;

public class Status {

    // region Attributes

    @SerializedName("downloaded")
    public long downloaded;

    @SerializedName("peers")
    public int peers;

    @SerializedName("speed_down")
    public int speedDown;

    @SerializedName("speed_up")
    public int speedUp;

    /**
     * The JSON "status" value lands in key, not in a field named status.
     */
    @SerializedName("status")
    public String key;

    @SerializedName("total_progress")
    public int totalProgress;

    @SerializedName("uploaded")
    public long uploaded;

    // endregion
}
