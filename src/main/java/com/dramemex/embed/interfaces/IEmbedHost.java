/*
 * Contract for turning a URL and optional referer into EmbedMedia; resolve may throw any
 * exception.
 */
package com.dramemex.embed.interfaces;

import android.support.annotation.NonNull;

import com.dramemex.embed.EmbedMedia;

public interface IEmbedHost
{
    @NonNull EmbedMedia resolve(@NonNull String url, String referer) throws Exception;

    boolean canResolve(@NonNull String url);

    boolean shouldForce();
}
