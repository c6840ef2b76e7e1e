package com.belbelix.sdk.vast.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.belbelix.sdk.vast.VideoAdPlayerViewListener;

/**
 * A video ad player view as its host sees it: the view to show and where its events go.
 */
public abstract class VideoPlayerViewProxy {

    @NonNull
    public abstract View getView();

    public abstract void setListener(@Nullable VideoAdPlayerViewListener listener);
}
