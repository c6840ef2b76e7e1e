/*
 * Describes one extra track of a media item: a URL, a kind (audio, subtitle or video) and an
 * optional label. It is parceled through PaperParcel-generated code.
 */
package com.telratro.vihosts.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.telratro.vihosts.models.interfaces.BaseUriObject;

import paperparcel.PaperParcel;

@PaperParcel
public class Vitrack extends BaseUriObject implements Parcelable {
    public static final Creator<Vitrack> CREATOR = PaperParcelVitrack.CREATOR;

    public enum Type {
        AUDIO, SUBTITLE, VIDEO
    }

    public String label;
    public Type type;
    public String url;

    public Vitrack() {
    }

    public Vitrack(@NonNull String url, @NonNull Vitrack.Type type) {
        this(url, type, null);
    }

    public Vitrack(@NonNull String url, @NonNull Vitrack.Type type, @Nullable String label) {
        this.label = label;
        this.type = type;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    @Nullable
    public Uri getUri() {
        // The URL is encoded before it is parsed, using the BaseUriObject helpers.
        return parseUri(encodeUrl(url));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelVitrack.writeToParcel(this, dest, flags);
    }

}
