/*
 * A named list of groups and stations mapped from JSON by Gson. The constructor starts both lists
 * empty, fix strips null entries from both and then fixes each group, and isValid checks for a
 * name and, optionally, for content.
 */
package com.dramemex.models.interfaces;

import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dramemex.models.Group;
import com.dramemex.models.GroupList;
import com.dramemex.models.Station;
import com.dramemex.models.StationList;

import java.util.Collections;
import java.util.Set;

public abstract class IWiselist extends Item implements Parcelable {

    @SerializedName("groups")
    public GroupList groups;

    @SerializedName("image")
    public String image;

    @SerializedName("info")
    public String info;

    @SerializedName("parental")
    public boolean parental;

    @SerializedName("stations")
    public StationList stations;

    protected IWiselist() {
        this.groups = new GroupList();
        this.stations = new StationList();
    }

    public void fix() {
        // A set holding only null makes removeAll drop every null entry; this must run before the
        // loop so group.fix is never called on null.
        Set<Item> set = Collections.singleton(null);

        groups.removeAll(set);
        stations.removeAll(set);

        for (Group group : groups) {
            group.fix();
        }
    }

    /**
     * position must be within getGroupCount; out-of-range values fail in the list's own get.
     */
    public Group getGroup(int position) {
        return groups.get(position);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public Station getStation(int position) {
        return stations.get(position);
    }

    public int getStationCount() {
        return stations.size();
    }

    public boolean hasImage() {
        return !TextUtils.isEmpty(image);
    }

    public boolean hasInfo() {
        return !TextUtils.isEmpty(info);
    }

    /**
     * A name is always required; with checkContent true, at least one group or station is also
     * needed, so a named list with both lists empty is valid only when checkContent is false.
     */
    public boolean isValid(boolean checkContent) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        return !checkContent || !groups.isEmpty() || !stations.isEmpty();
    }
}
