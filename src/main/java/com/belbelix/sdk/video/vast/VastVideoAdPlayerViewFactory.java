package com.belbelix.sdk.video.vast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belbelix.sdk.vast.PlayerViewFactory;
import com.belbelix.sdk.vast.VideoAdPlayerViewListener;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.player.VastPlayer;
import com.belbelix.sdk.vast.player.VideoPlayerViewProxy;
import com.belbelix.sdk.vast.player.tracking.EventTracker;

/**
 * Builds the native VAST player view ({@link VideoVastPlayerView}) of a model.
 */
public class VastVideoAdPlayerViewFactory implements PlayerViewFactory {

    @Nullable
    @Override
    public VideoPlayerViewProxy createVideoPlayerView(@NonNull Context context, @NonNull VastModel vastModel, boolean closable) {
        final VideoVastPlayerView view = new VideoVastPlayerView.Builder()
                .setClosable(closable)
                .setTracker(EventTracker.buildDefault(vastModel))
                .setVastModel(vastModel)
                .setVastPlayer(VastPlayer.buildDefault(context))
                .build(context);
        if (view == null) {
            return null;
        }
        return new VideoPlayerViewProxy() {
            @NonNull
            @Override
            public View getView() {
                return view;
            }

            @Override
            public void setListener(@Nullable VideoAdPlayerViewListener listener) {
                view.setListener(listener);
            }
        };
    }
}
