/*
 * Reads a StringMap by filling a new empty one through the shared read loop; writing is inherited
 * from BaseStringMapAdapter.
 */
package com.telratro.vihosts.parcels;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.StringMap;
import com.telratro.vihosts.parcels.bases.BaseStringMapAdapter;

public class StringMapAdapter extends BaseStringMapAdapter<StringMap> {
    @NonNull
    @Override
    public StringMap readFromParcel(@NonNull Parcel parcel) {
        return read(new StringMap(), parcel);
    }
}
