package com.belbelix.sdk.vast.player.ui;

import android.support.annotation.NonNull;
import android.view.View;

import com.belbelix.sdk.mediation.ViewVisibilityTracker;

/**
 * Hands the visibility changes of a player view to the view itself.
 */
public class VisibilityListener implements ViewVisibilityTracker.Listener {

    @NonNull
    private final BaseVastPlayerView playerView;

    public VisibilityListener(@NonNull BaseVastPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onViewVisible(@NonNull View view) {
        playerView.onViewVisible(view);
    }

    @Override
    public void onViewInvisible(@NonNull View view) {
        playerView.onViewInvisible(view);
    }
}
