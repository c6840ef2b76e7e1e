/*
 * Wraps embed resolution of a Vimedia in a Single whose map step, through ResolveEmbedFunction,
 * calls resolveMedia. A host handler chosen by the media's web link builds the EmbedMedia.
 */
package com.dramemex.rx;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.Vimedia;
import com.dramemex.embed.EmbedFactory;
import com.dramemex.embed.EmbedMedia;
import com.dramemex.embed.interfaces.IEmbedHost;

import io.reactivex.Single;

public class RxEmbed {
    static final EmbedMedia resolveMedia(Vimedia vimedia) throws Exception {
        return resolveHost(vimedia);
    }

    @NonNull
    private static EmbedMedia resolveHost(@NonNull Vimedia vimedia) throws Exception {
        String videoUrl = vimedia.url;
        String webUrl = vimedia.link;

        IEmbedHost host = EmbedFactory.get(webUrl);
        // Links with no known host fall back to a plain EmbedMedia built from the link and the
        // unchanged video URL.
        if (host == null) {
            return EmbedMedia.create(webUrl, videoUrl);
        }
        return host.resolve(webUrl, videoUrl);
    }

    @NonNull
    public static Single<EmbedMedia> create(@NonNull Vimedia vimedia) {
        return Single.just(vimedia).map(ResolveEmbedFunction.INSTANCE);
    }
}
