/*
 * Reads and writes Update objects to a Parcel for Update.CREATOR and Update.writeToParcel.
 * writeUpdate stores arch, changelog, url and vername through the string adapter, then version as
 * an int. readUpdate reads them back in the same order into a new Update. The two sequences must
 * stay in step: adding, removing or reordering a field on one side without the other makes every
 * later field read the wrong data.
 */
package com.telratro.simpleupdater.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import paperparcel.internal.StaticAdapters;

final class UpdateParcelAdapter {

    @NonNull
    static final Parcelable.Creator<Update> UPDATE_CREATOR = new Parcelable.Creator<Update>() {
        public Update createFromParcel(Parcel source) {
            return readUpdate(source);
        }

        public Update[] newArray(int size) {
            return newUpdateArray(size);
        }

        public Update readUpdate(Parcel in) {
            String arch = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String changelog = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String url = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String vername = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            // The int comes last on both sides, matching writeInt in writeUpdate.
            int version = in.readInt();
            Update update = new Update();
            update.arch = arch;
            update.changelog = changelog;
            update.url = url;
            update.vername = vername;
            update.version = version;
            return update;
        }

        public Update[] newUpdateArray(int size) {
            return new Update[size];
        }
    };

    static void writeUpdate(@NonNull Update value, @NonNull Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.arch, dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.changelog, dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.url, dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.vername, dest, flags);
        dest.writeInt(value.version);
    }
}
