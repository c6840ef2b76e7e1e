/*
 * ObjectBox entity recording a Station, keyed by the hash of its url and convertible back to a
 * Station.
 */
package com.dramemex.entities;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dramemex.models.Station;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Index;

import java.util.Date;

@Entity
public class PlayEntry
{
    public Date date = new Date();
    @Id(assignable = true)
    public long id;
    /**
     * Boxed, so it can be null; the cursor then leaves it unwritten.
     */
    public Boolean isHost;
    public String subtitle;
    @Index
    public String url;

    public PlayEntry()
    {
    }

    public PlayEntry(@NonNull Station station)
    {
        this.id = getId(station);
        this.isHost = station.isHost;
        this.subtitle = station.subtitle;
        this.url = station.url;
    }

    public static long getId(@NonNull Station station)
    {
        // Equal urls give equal ids, so putting an entry for the same url again replaces the
        // stored one.
        return station.url.hashCode();
    }

    public boolean hasSubtitle()
    {
        // True only when subtitle is neither null nor empty.
        return !TextUtils.isEmpty(subtitle);
    }

    @NonNull
    public Station toStation()
    {
        // Only isHost, subtitle and url are copied; date and id are not set on the Station.
        Station station = new Station();
        station.isHost = isHost;
        station.subtitle = subtitle;
        station.url = url;

        return station;
    }
}
