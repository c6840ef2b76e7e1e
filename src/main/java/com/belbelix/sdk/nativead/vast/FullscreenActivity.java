package com.belbelix.sdk.nativead.vast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.nativead.listeners.NativeAdVastPlayerViewListener;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.player.VastPlayer;
import com.belbelix.sdk.vast.player.tracking.EventTracker;

/**
 * Plays a native ad's video full screen, from where the embedded player stood, with the model the
 * embedded player put in {@link FullscreenState}; reports its events to the callback it was
 * started with.
 */
public class FullscreenActivity extends Activity implements NativeAdVastPlayerViewListener {

    private static final String EXTRA_POSITION = "com.belbelix.sdk.nativead.vast.extra.POSITION";
    private static final String EXTRA_VOLUME = "com.belbelix.sdk.nativead.vast.extra.VOLUME";

    /**
     * The callback of the last start: it lives in the caller and is not parcelable.
     */
    @Nullable
    private static FullscreenCallback pendingCallback;

    @Nullable
    private FullscreenCallback callback;

    public static void start(@NonNull Activity activity, long position, float volume,
                             @NonNull FullscreenCallback callback) {
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, FullscreenActivity.class)
                .putExtra(EXTRA_POSITION, position)
                .putExtra(EXTRA_VOLUME, volume));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Object retained = getLastNonConfigurationInstance();
        if (retained instanceof FullscreenCallback) {
            callback = (FullscreenCallback) retained;
        } else {
            callback = pendingCallback;
            pendingCallback = null;
        }
        final FullscreenState.In in = FullscreenState.getInstance().getIn();
        if (in == null) {
            // started again after the process was restored: nothing left to play
            finish();
            return;
        }
        final VastModel vastModel = in.vastModel;
        final NativeVastPlayerView view = new NativeVastPlayerView.Builder()
                .setPlaybackState(new PlaybackState(getIntent().getLongExtra(EXTRA_POSITION, 0),
                        getIntent().getFloatExtra(EXTRA_VOLUME, 0f)))
                .setVastPlayer(VastPlayer.buildDefault(this))
                .setTracker(EventTracker.buildDefault(vastModel))
                .setVastModel(vastModel)
                .build(this);
        if (view == null) {
            onError();
            return;
        }
        view.setListener(this);
        setContentView(view);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return callback;
    }

    @Override
    public void onClick() {
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void onStarted() {
        if (callback != null) {
            callback.onStarted();
        }
    }

    @Override
    public void onCompleted() {
        if (callback != null) {
            callback.onCompleted();
        }
    }

    @Override
    public void onError() {
        if (callback != null) {
            callback.onError();
        }
        finish();
    }
}
