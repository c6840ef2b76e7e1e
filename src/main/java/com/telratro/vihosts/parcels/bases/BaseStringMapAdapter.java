/*
 * Defines the parcel layout shared by StringMap subclasses: an int count, then that many key and
 * value string pairs. Subclasses pass in an empty map of their own type, and read fills it in
 * place.
 */
package com.telratro.vihosts.parcels.bases;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.telratro.vihosts.models.StringMap;

import java.util.Map;

import paperparcel.TypeAdapter;

public abstract class BaseStringMapAdapter<T extends StringMap> implements TypeAdapter<T> {
    @NonNull
    protected T read(@NonNull T map, @NonNull Parcel parcel) {
        // The count is the one written by writeToParcel; a count of zero leaves the map empty.
        int size = parcel.readInt();

        for (int i = 0; i < size; i++) {
            String name = parcel.readString();
            String value = parcel.readString();
            // Pairs are put in the order read, so a repeated key keeps the later value.
            map.put(name, value);
        }

        return map;
    }

    @Override
    public void writeToParcel(@NonNull T value, @NonNull Parcel parcel, int parcelFlags) {
        parcel.writeInt(value.size());

        for (Map.Entry<String, String> entry : value.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
    }
}
