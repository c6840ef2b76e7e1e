/*
 * Describes one playable media item: its link, request headers, extra tracks such as subtitles,
 * free-form parameters, VR projection and audio or video type. Parceling goes through
 * PaperParcel-generated code. equals compares only link. isValid needs both link and url
 * non-empty, and VimediaList rejects media that fail it.
 */
package com.telratro.vihosts.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telratro.vihosts.models.interfaces.BaseUriObject;

import paperparcel.PaperParcel;

@PaperParcel
public class Vimedia extends BaseUriObject implements Parcelable {
    /**
     * Parcel creation is delegated to the PaperParcel-generated class.
     */
    public static final Creator<Vimedia> CREATOR = PaperParcelVimedia.CREATOR;

    public enum Type {
        AUDIO, VIDEO
    }

    public String filename;
    public String link;
    public String name;
    public String url;
    /**
     * Collections start out non-null, so callers can add to them directly.
     */
    public Viheaders headers = new Viheaders();
    public VitrackList tracks = new VitrackList();
    protected StringMap mParameters = new StringMap();
    public VrFormat vr = VrFormat.NONE;
    public Type type;

    public Vimedia() {
        // A media created without a type is treated as video.
        this(Type.VIDEO);
    }

    public Vimedia(@NonNull Vimedia.Type type) {
        this.type = type;
    }

    public void addHeader(@NonNull String name, @Nullable String value) {
        // Null or empty values are skipped, so this method cannot clear a header.
        if (!TextUtils.isEmpty(value)) {
            headers.put(name, value);
        }
    }

    public void addHeaderIfAbsent(@NonNull String name, @Nullable String value) {
        // An existing key is kept. With Referer already set, addHeaderIfAbsent("Referer", y)
        // changes nothing; if the key is absent and y is empty, nothing is added either.
        if (!headers.containsKey(name)) {
            addHeader(name, value);
        }
    }

    public void addParameter(@NonNull String name, @Nullable String value) {
        // Unlike headers, parameters store null values as given.
        mParameters.put(name, value);
    }

    public void addSubtitle(@NonNull String url) {
        addTrack(url, Vitrack.Type.SUBTITLE);
    }

    public void addTrack(@NonNull Vitrack vitrack) {
        tracks.add(vitrack);
    }

    public void addTrack(@NonNull String url, @NonNull Vitrack.Type type) {
        addTrack(url, type, null);
    }

    public void addTrack(@NonNull String url, @NonNull Vitrack.Type type, @Nullable String label) {
        // An empty track URL is ignored silently.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        addTrack(new Vitrack(url, type, label));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Vimedia)) {
            return false;
        }
        final Vimedia vimedia = (Vimedia) obj;
        // Two media with the same link are equal even if their headers, tracks or names differ.
        return TextUtils.equals(this.link, vimedia.link);
    }

    @Nullable
    public String getHeader(@NonNull String key) {
        return headers.get(key);
    }

    @Nullable
    public String getParameter(@NonNull String key) {
        return mParameters.get(key);
    }

    @NonNull
    public StringMap getParameters() {
        return mParameters;
    }

    @Deprecated
    @Nullable
    public Uri getSubtitlesUri() {
        Vitrack subtitle = tracks.getFirst(Vitrack.Type.SUBTITLE);
        if (subtitle == null) {
            return null;
        }
        // Uses the same encode-then-parse path as getUri, applied to the first subtitle track.
        return parseUri(encodeUrl(subtitle.url));
    }

    @Override
    @Nullable
    public Uri getUri() {
        return parseUri(encodeUrl(link));
    }

    public boolean hasSubtitles() {
        return tracks.hasSubtitles();
    }

    public boolean isValid() {
        // Both link and url must be non-empty for the list to accept this media.
        return !TextUtils.isEmpty(link) && !TextUtils.isEmpty(url);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PaperParcelVimedia.writeToParcel(this, dest, flags);
    }

}
