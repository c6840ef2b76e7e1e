package com.belbelix.sdk.vast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.player.VideoPlayerViewProxy;

public interface PlayerViewFactory {

    @Nullable
    VideoPlayerViewProxy createVideoPlayerView(@NonNull Context context, @NonNull VastModel vastModel, boolean closable);
}
