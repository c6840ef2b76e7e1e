/*
 * Creates Vimedia objects from a link and URL, and merges headers, tracks and VR format from one
 * Vimedia into another.
 */
package com.dramemex.models.factories;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.models.VrFormat;

public class VimediaFactory {

    public static void copy(@NonNull Vimedia to, @NonNull Vimedia from) {
        // Headers from the source are added to the target's, and tracks are inserted at index 0 so
        // the source's tracks come first.
        to.headers.putAll(from.headers);
        to.tracks.addAll(0, from.tracks);

        // The source's VR format replaces the target's only when it is not NONE, so a known format
        // is never cleared.
        if (from.vr != VrFormat.NONE) {
            to.vr = from.vr;
        }
    }

    @NonNull
    public static Vimedia create(@NonNull String url) {
        // The single-URL form uses the URL as both link and playable URL.
        return create(url, url);
    }

    @NonNull
    public static Vimedia create(@NonNull String link, @NonNull String url) {
        Vimedia media = new Vimedia();
        media.link = link;
        media.url = url;

        return media;
    }

}
