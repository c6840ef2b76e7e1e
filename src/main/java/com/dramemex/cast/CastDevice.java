/*
 * Lists the cast backends and lets a value cross Android parcels. Each constant is written as its
 * name string and rebuilt with valueOf.
 */
package com.dramemex.cast;

import android.os.Parcel;
import android.os.Parcelable;

public enum CastDevice implements Parcelable
{
    CHROMECAST,
    CONNECT,
    UNKNOWN;

    public static final Creator<CastDevice> CREATOR = new Creator<CastDevice>() {
        @Override
        public CastDevice createFromParcel(Parcel in) {
            // The string must match a constant name exactly, or valueOf throws. The name comes
            // from toString, which this enum does not override.
            return CastDevice.valueOf(in.readString());
        }

        @Override
        public CastDevice[] newArray(int size) {
            return new CastDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
    }
}
