/*
 * Media item identified by a URL, where a URL starting with a slash is treated as a local file
 * path. For local items getVimedia adds a subtitle track whenever SubtitleUtils.getFile returns a
 * file, and getDuration formats the stored duration through TimeUtils. Parceling goes through
 * PaperParcelMedia.
 */
package com.dramemex.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.Vitrack;
import com.dramemex.models.interfaces.IMedia;
import com.dramemex.subtitles.SubtitleUtils;
import com.dramemex.utils.TimeUtils;

import java.io.File;

import paperparcel.PaperParcel;

@PaperParcel
public class Media extends IMedia {
    public static final Parcelable.Creator<Media> CREATOR = PaperParcelMedia.CREATOR;

    public long duration;
    public long id;

    public Media() {
    }

    public Media(@NonNull Uri uri) {
        this(uri.getPath());
    }

    public Media(@NonNull String url) {
        this.url = url;
    }

    @NonNull
    public String getDuration() {
        return TimeUtils.makeString(duration);
    }

    @Nullable
    public String getLocalSubtitle() {
        // Subtitles are looked up only for local paths; remote URLs return null without calling
        // SubtitleUtils.
        if (!isLocal()) {
            return null;
        }

        File file = SubtitleUtils.getFile(url);
        return file != null ? file.getPath() : null;
    }

    @Override
    @NonNull
    public Vimedia getVimedia() {
        Vimedia vimedia = super.getVimedia();

        String subtitle = getLocalSubtitle();
        if (subtitle != null) {
            vimedia.addTrack(subtitle, Vitrack.Type.SUBTITLE);
        }

        return vimedia;
    }

    public boolean isLocal() {
        // url must be non-null here, or startsWith throws.
        return url.startsWith("/");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelMedia.writeMedia(this, dest, flags);
    }
}
