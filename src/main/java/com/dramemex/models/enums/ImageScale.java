/*
 * Maps the JSON scale names to Android ImageView scale types, each paired with a dimension
 * resource for thumbnail padding. ProGuard keeps the members so Gson can still find the constants
 * by their serialized names. Most constants use the default thumbnail padding; CENTER_CROP and
 * FIT_XY pass 0, meaning no padding.
 */
package com.dramemex.models.enums;

import android.content.Context;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.google.gson.annotations.SerializedName;
import com.dramemex.common.R;

import proguard.annotation.KeepClassMembers;

@KeepClassMembers
public enum ImageScale {
    @SerializedName("center")
    CENTER(ImageView.ScaleType.CENTER),
    @SerializedName("centerCrop")
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP, 0),
    @SerializedName("centerInside")
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE),
    @SerializedName("fitCenter")
    FIT_CENTER(ImageView.ScaleType.FIT_CENTER),
    @SerializedName("fitEnd")
    FIT_END(ImageView.ScaleType.FIT_END),
    @SerializedName("fitStart")
    FIT_START(ImageView.ScaleType.FIT_START),
    @SerializedName("fitXY")
    FIT_XY(ImageView.ScaleType.FIT_XY, 0);

    @DimenRes
    public final int paddingRes;

    @NonNull
    public final ImageView.ScaleType scaleType;

    /**
     * Used by the constants that give no padding, which get R.dimen.item_thumbnail_padding.
     */
    ImageScale(@NonNull ImageView.ScaleType scaleType) {
        this(scaleType, R.dimen.item_thumbnail_padding);
    }

    ImageScale(@NonNull ImageView.ScaleType scaleType, @DimenRes int paddingRes) {
        this.paddingRes = paddingRes;
        this.scaleType = scaleType;
    }

    public int getPadding(@NonNull Context context) {
        // A resource id of 0 marks "no padding", so the resources are never asked for it;
        // CENTER_CROP therefore yields 0 pixels.
        if (paddingRes <= 0) {
            return 0;
        }

        return context.getResources()
                      .getDimensionPixelSize(paddingRes);
    }

}
