/*
 * Reads Viheaders by filling a new empty instance through the shared count-and-pairs loop; writing
 * is inherited from BaseStringMapAdapter.
 */
package com.telratro.vihosts.parcels;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Viheaders;
import com.telratro.vihosts.parcels.bases.BaseStringMapAdapter;

public class ViheadersAdapter extends BaseStringMapAdapter<Viheaders> {
    @NonNull
    @Override
    public Viheaders readFromParcel(@NonNull Parcel parcel) {
        return read(new Viheaders(), parcel);
    }
}
