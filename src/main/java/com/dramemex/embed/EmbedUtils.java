/*
 * Decides whether a media item plays as an embed: an explicit embed flag wins, otherwise the URL's
 * host decides through EmbedFactory.isForced.
 */
package com.dramemex.embed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dramemex.models.interfaces.IMedia;

public class EmbedUtils {

    public static boolean is(@NonNull IMedia media) {
        final String url = media.url;
        // A null or empty URL means not embedded, even when embed is true.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return is(media, url);
    }

    public static boolean is(@NonNull IMedia media, @NonNull String url) {
        return (media.embed != null) ? media.embed : EmbedFactory.isForced(url);
    }
}
