/*
 * Decides whether a media item counts as embedded by checking its URL first and then its own embed
 * flag.
 */
package com.dramemex.media.utils;

import android.support.annotation.NonNull;

import com.dramemex.embed.EmbedFactory;
import com.dramemex.models.Media;
import com.dramemex.models.interfaces.IMedia;
import com.dramemex.utils.YouTube;

public class EmbeddedMedia {
    public static boolean is(@NonNull IMedia media) {
        return is(media, media.url);
    }

    /**
     * External (Acestream, sop or sopcast) and YouTube URLs always return true; otherwise a
     * non-null embed value wins, and only a null one lets EmbedFactory.isForced decide.
     */
    public static boolean is(@NonNull IMedia media, @NonNull String url) {
        if (ExternalMedia.is(url) || YouTube.isYouTubeUrl(url)) {
            return true;
        }

        if (media.embed != null) {
            return media.embed;
        } else {
            return EmbedFactory.isForced(url);
        }
    }

    /**
     * Wraps the bare URL in a new Media and applies the same checks.
     */
    public static boolean is(@NonNull String url) {
        return is(new Media(url));
    }
}
