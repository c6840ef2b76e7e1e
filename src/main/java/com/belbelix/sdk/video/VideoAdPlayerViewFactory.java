/*
 * Chooses which player view to build for a parsed VAST model. A model whose media declares the
 * VPAID framework goes to the VPAID factory; any other model goes to the VAST factory. Both
 * factories are optional and set through chained setter overloads. Each overload replaces only its
 * own slot, and passing null clears that slot.
 */
package com.belbelix.sdk.video;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.vast.PlayerViewFactory;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.player.VideoPlayerViewProxy;
import com.belbelix.sdk.video.vast.VastVideoAdPlayerViewFactory;
import com.belbelix.sdk.video.vpaid.VpaidVideoAdPlayerViewFactory;

/**
 * Video Ad player view factory. Can produce players based on Video Ad.
 */
@Keep
public class VideoAdPlayerViewFactory implements PlayerViewFactory {
    @Nullable
    private VastVideoAdPlayerViewFactory vastFactory;
    @Nullable
    private VpaidVideoAdPlayerViewFactory vpaidFactory;

    @Nullable
    @Override
    public VideoPlayerViewProxy createVideoPlayerView(
            @NonNull Context context,
            @NonNull VastModel vast,
            boolean enableCloseButton) {
        // A VPAID model still falls through to the VAST factory when no VPAID factory is set.
        if (isVpaid(vast) && vpaidFactory != null) {
            return vpaidFactory.createVideoPlayerView(context, vast, enableCloseButton);
        } else if (vastFactory != null) {
            return vastFactory.createVideoPlayerView(context, vast, enableCloseButton);
        }

        // Null when the matching factories are unset, for example no VAST factory and a non-VPAID
        // model.
        return null;
    }

    @NonNull
    public VideoAdPlayerViewFactory setPlayerViewFactory(@Nullable VastVideoAdPlayerViewFactory vastFactory) {
        this.vastFactory = vastFactory;

        return this;
    }

    @NonNull
    public VideoAdPlayerViewFactory setPlayerViewFactory(@Nullable VpaidVideoAdPlayerViewFactory vpaidFactory) {
        this.vpaidFactory = vpaidFactory;

        return this;
    }

    /**
     * Exact, case-sensitive match: an apiFramework of "vpaid" or a null media model counts as not
     * VPAID.
     */
    private static boolean isVpaid(@NonNull VastModel vast) {
        return vast.mediaModel != null &&
                "VPAID".equals(vast.mediaModel.apiFramework);
    }
}
