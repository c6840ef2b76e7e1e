/*
 * Media station model with optional request settings such as referer, user agent, extra headers,
 * subtitle, VR format and desktop mode. getVimedia builds the base Vimedia from the superclass,
 * and parse then layers these settings onto it. isHost decides whether the referer is applied.
 * Parceling goes through PaperParcelStation.
 */
package com.dramemex.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telratro.vihosts.models.StringMap;
import com.telratro.vihosts.models.Vimedia;
import com.dramemex.media.MediaHeaders;
import com.dramemex.media.utils.EmbeddedMedia;
import com.dramemex.models.enums.ImageScale;
import com.dramemex.models.enums.VrType;
import com.dramemex.models.interfaces.IMedia;
import com.dramemex.utils.VihostsUtils;

import paperparcel.PaperParcel;

@PaperParcel
public class Station extends IMedia {
    public static final Parcelable.Creator<Station> CREATOR = PaperParcelStation.CREATOR;

    @SerializedName("comment")
    public String comment;

    @SerializedName("desktop")
    public Boolean desktop;

    @SerializedName("headers")
    public StringMap headers = new StringMap();

    @SerializedName("imageScale")
    public ImageScale imageScale = ImageScale.FIT_CENTER;

    @SerializedName("import")
    public boolean importList;

    @SerializedName("isHost")
    public Boolean isHost;

    @SerializedName("online")
    public Boolean online;

    @SerializedName("parental")
    public boolean parental;

    @SerializedName("referer")
    public String referer;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("userAgent")
    public String userAgent;

    @SerializedName("vr")
    public VrType vr;

    private void applyReferer(@NonNull Vimedia vimedia) {
        // An empty referer or a host station leaves the Vimedia untouched; otherwise the referer
        // replaces the Vimedia URL and is also sent as a Referer header.
        if (TextUtils.isEmpty(referer) || isHost()) {
            return;
        }

        vimedia.url = referer;
        vimedia.addHeader("Referer", referer);
    }

    @NonNull
    @Override
    public Vimedia getVimedia() {
        Vimedia vimedia = super.getVimedia();
        parse(vimedia);
        return vimedia;
    }

    public boolean hasVr() {
        // NONE counts as no VR, even though parse still copies its format.
        return vr != null && vr != VrType.NONE;
    }

    public boolean isAudio() {
        return audio != null && audio;
    }

    public boolean isDesktop() {
        return desktop != null && desktop;
    }

    public boolean isHost() {
        // Embedded media is never a host, even when isHost is set to true; otherwise an explicit
        // isHost wins, and only a null flag falls back to VihostsUtils.is on the URL.
        if (EmbeddedMedia.is(this)) {
            return false;
        }

        if (isHost != null) {
            return isHost;
        } else {
            return VihostsUtils.is(url);
        }
    }

    public void parse(@NonNull Vimedia vimedia) {
        // A null audio flag leaves the Vimedia type from the superclass unchanged.
        if (audio != null) {
            vimedia.type = getVimediaType();
        }

        if (vr != null) {
            vimedia.vr = vr.format;
        }

        // Runs after the type and VR format are set; its host check uses this station's url, not
        // vimedia.url.
        applyReferer(vimedia);

        vimedia.addSubtitle(subtitle);
        vimedia.addHeader("User-Agent", userAgent);

        if (headers != null) {
            vimedia.headers.putAll(headers);
        }

        MediaHeaders.parse(vimedia, desktop);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelStation.writeStation(this, dest, flags);
    }
}
