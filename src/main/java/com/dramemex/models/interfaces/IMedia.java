/*
 * Media item fields filled by Gson, turned into a Vimedia whose type comes from the audio flag.
 * setMediaTypeFromUrl can set that flag from the file type detected in url.
 */
package com.dramemex.models.interfaces;

import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.media.MediaFile;

public abstract class IMedia extends Item implements Parcelable {

    @SerializedName("audio")
    public Boolean audio;

    @SerializedName("embed")
    public Boolean embed;

    @SerializedName("image")
    public String image;

    @SerializedName("retries")
    public int retries = 0;

    @SerializedName("url")
    public String url;

    @NonNull
    public Vimedia getVimedia() {
        Vimedia vimedia = new Vimedia(getVimediaType());
        // Requires a non-null url; the trimmed value is used for both link and url.
        vimedia.link = url.trim();
        vimedia.name = name;
        vimedia.url = url.trim();
        return vimedia;
    }

    @NonNull
    public Vimedia.Type getVimediaType() {
        boolean music = false;

        // A null audio flag counts as video.
        if (audio != null && audio) {
            music = true;
        }

        return music ? Vimedia.Type.AUDIO : Vimedia.Type.VIDEO;
    }

    public void setMediaTypeFromUrl() {
        MediaFile.MediaFileType mediaFileType = MediaFile.getFileType(url);

        // An unrecognised file type leaves audio unchanged, possibly still null.
        if (mediaFileType == null) {
            return;
        }

        // Only a type that is video and not audio sets false; any other recognised type, including
        // one reporting both, sets true.
        if (!mediaFileType.isAudio() && mediaFileType.isVideo()) {
            audio = false;
            return;
        }

        audio = true;
    }
}
