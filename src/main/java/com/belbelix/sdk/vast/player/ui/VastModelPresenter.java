package com.belbelix.sdk.vast.player.ui;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.vast.domain.CacheStatus;
import com.belbelix.sdk.vast.domain.VastMediaModel;
import com.belbelix.sdk.vast.domain.VastModel;

import java.io.File;

/**
 * Gives the player the URI of a model's media: its cached file once loaded, else its URL; none
 * when caching failed.
 */
public class VastModelPresenter {

    public interface Listener {
        void onUriReady(@Nullable Uri uri);
    }

    @NonNull
    private final VastModel vastModel;
    @Nullable
    private Listener listener;

    public VastModelPresenter(@NonNull VastModel vastModel) {
        this.vastModel = vastModel;
    }

    @NonNull
    public VastModel getVastModel() {
        return vastModel;
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener == null) {
            return;
        }
        final VastMediaModel media = vastModel.mediaModel;
        final CacheStatus cache = media == null ? null : media.cacheStatus;
        if (media == null || cache != null && cache.status == CacheStatus.Status.ERROR) {
            listener.onUriReady(null);
        } else if (cache != null && cache.status == CacheStatus.Status.LOADED && cache.path != null) {
            listener.onUriReady(Uri.fromFile(new File(cache.path)));
        } else {
            listener.onUriReady(Uri.parse(media.mediaUrl));
        }
    }
}
