/*
 * Supplies the artwork shown for a media item when casting, falling back to a fixed logo URL
 * whenever the item's image is null or does not start with "http".
 */
package com.dramemex.cast.utils;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.dramemex.models.interfaces.IMedia;

public class CastUtils {
    @NonNull
    public static Uri getImageUri(@NonNull IMedia media) {
        return Uri.parse(getImageUrl(media));
    }

    @NonNull
    public static String getImageUrl(@NonNull IMedia media) {
        String imageUrl = media.image;
        if (imageUrl == null || !imageUrl.startsWith("http")) {
            imageUrl = "https://cdn.media-app.example/assets/logo-chromecast.png";
        }
        return imageUrl;
    }
}
