/*
 * A string-keyed map of VimediaList values that creates and stores an empty list the first time a
 * non-empty key is read, so add can append to a new key without a prior put. It is Parcelable:
 * writeToParcel writes the entry count and then each key followed by its typed list, and CREATOR
 * reads that same sequence back in the same order, so the two sides must change together.
 */
package com.dramemex.models.helpers;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.VimediaList;

import java.util.HashMap;

public class VimediaListMap extends HashMap<String, VimediaList> implements Parcelable {

    public static final Creator<VimediaListMap> CREATOR = new Creator<VimediaListMap>() {

        @Override
        public VimediaListMap[] newArray(int size) {
            return new VimediaListMap[size];
        }

        // Reads one key and then its list, the same order writeEntry writes them; the loop index
        // passed in is unused.
        private void readEntry(Parcel source, final VimediaListMap map, Integer val) {
            final VimediaList vimediaList = new VimediaList();
            String key = source.readString();

            source.readTypedList(vimediaList, Vimedia.CREATOR);
            map.put(key, vimediaList);
        }

        @Override
        public VimediaListMap createFromParcel(Parcel source) {
            final VimediaListMap map = new VimediaListMap();

            // The count read first sets how many key/list pairs follow; a count of zero yields an
            // empty map.
            Stream.range(0, source.readInt())
                .forEach(integer -> readEntry(source, map, integer));

            return map;
        }
    };

    /**
     * Returns false only for an empty key, because get creates any missing list; for example,
     * add("2", v) on an empty map creates the "2" list, appends v and returns true.
     */
    public boolean add(@NonNull String outputIndex, @NonNull Vimedia vimedia) {
        VimediaList list = get(outputIndex);

        if (list == null) {
            return false;
        }

        list.add(vimedia);
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public VimediaList get(Object key) {
        // Null or empty keys return null and are never stored.
        if (TextUtils.isEmpty((String) key)) {
            return null;
        }

        // Unknown keys get an empty list on first access
        if (!containsKey(key)) {
            put((String) key, new VimediaList());
        }

        return super.get(key);
    }

    private static void writeEntry(Parcel dest, Entry<String, VimediaList> entry) {
        dest.writeString(entry.getKey());
        dest.writeTypedList(entry.getValue());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count must come first so createFromParcel knows how many pairs to read.
        dest.writeInt(size());

        Stream.of(this)
                .forEach(entry -> writeEntry(dest, entry));
    }
}
