/*
 * Tells PaperParcel how to write a StationList as a typed list of Station items and how to read it
 * back into a fresh StationList using Station.CREATOR.
 */
package com.dramemex.parcel;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.dramemex.models.Station;
import com.dramemex.models.StationList;

import paperparcel.TypeAdapter;

public class StationListAdapter implements TypeAdapter<StationList> {
    @Override
    public StationList readFromParcel(@NonNull Parcel source) {
        StationList list = new StationList();
        source.readTypedList(list, Station.CREATOR);
        return list;
    }

    @Override
    public void writeToParcel(StationList value, @NonNull Parcel dest, int flags) {
        dest.writeTypedList(value);
    }
}
