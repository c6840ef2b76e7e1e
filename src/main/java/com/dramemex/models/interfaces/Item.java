/*
 * Base for named Gson items: holds the name and lazily caches a normalised form of it.
 */
package com.dramemex.models.interfaces;

import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.dramemex.utils.StringUtils;

public abstract class Item implements Parcelable {

    @SerializedName("name")
    public String name;

    /**
     * Transient, so Gson skips it; it is computed once by getPlainName, and assigning name
     * afterwards leaves the cached value in place.
     */
    private transient String normalizedName;

    protected Item() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getPlainName() {
        // A null name returns null without caching anything.
        if (name == null) {
            return null;
        }

        if (normalizedName == null) {
            normalizedName = StringUtils.normalize(name);
        }

        return normalizedName;
    }
}
