/*
 * Maps the JSON names of VR projection modes to the matching VrFormat constants, so a parsed value
 * can be handed on as its format. ProGuard keeps the members so Gson can resolve the serialized
 * names.
 */
package com.dramemex.models.enums;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.telratro.vihosts.models.VrFormat;

import proguard.annotation.KeepClassMembers;

@KeepClassMembers
public enum VrType {
    @SerializedName("none")
    NONE(VrFormat.NONE),
    @SerializedName("fisheye_lr")
    FISHEYE_LR(VrFormat.FISHEYE_LR),
    @SerializedName("fisheye_tb")
    FISHEYE_TB(VrFormat.FISHEYE_TB),
    @SerializedName("mono_360")
    MONO_360(VrFormat.MONO_360),
    @SerializedName("stereo_180_lr")
    STEREO_180_LR(VrFormat.STEREO_180_LR),
    @SerializedName("stereo_180_tb")
    STEREO_180_TB(VrFormat.STEREO_180_TB),
    @SerializedName("stereo_360_lr")
    STEREO_360_LR(VrFormat.STEREO_360_LR),
    @SerializedName("stereo_360_tb")
    STEREO_360_TB(VrFormat.STEREO_360_TB);

    /**
     * Each constant carries the VrFormat of the same name, and NONE carries VrFormat.NONE.
     */
    @NonNull
    public final VrFormat format;

    VrType(@NonNull VrFormat format) {
        this.format = format;
    }

}
