/*
 * Parcelable group that adds an image scale setting to the inherited list fields; parceling goes
 * through PaperParcelGroup via CREATOR and writeToParcel.
 */
package com.dramemex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dramemex.models.enums.ImageScale;
import com.dramemex.models.interfaces.IWiselist;

import paperparcel.PaperParcel;

@PaperParcel
public class Group extends IWiselist {
    public static final Parcelable.Creator<Group> CREATOR = PaperParcelGroup.CREATOR;

    /**
     * Defaults to FIT_CENTER, but a parcel read replaces it, even with null.
     */
    @SerializedName("imageScale")
    public ImageScale imageScale = ImageScale.FIT_CENTER;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelGroup.writeGroup(this, dest, flags);
    }
}
