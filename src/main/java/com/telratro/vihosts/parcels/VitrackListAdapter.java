/*
 * Parcels a VitrackList as an Android typed list and rebuilds each element through
 * Vitrack.CREATOR. This makes each track's layout the one PaperParcelVitrack defines.
 */
package com.telratro.vihosts.parcels;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vitrack;
import com.telratro.vihosts.models.VitrackList;

import paperparcel.TypeAdapter;

public class VitrackListAdapter implements TypeAdapter<VitrackList> {
    @NonNull
    @Override
    public VitrackList readFromParcel(@NonNull Parcel parcel) {
        VitrackList tracks = new VitrackList();
        // The typed-list read appends into the freshly made empty list and must pair with
        // writeTypedList below.
        parcel.readTypedList(tracks, Vitrack.CREATOR);
        return tracks;
    }

    @Override
    public void writeToParcel(@NonNull VitrackList value, @NonNull Parcel parcel, int parcelFlags) {
        parcel.writeTypedList(value);
    }
}
