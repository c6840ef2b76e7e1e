/*
 * Builds a full-size RelativeLayout that stacks a VAST player view over a hidden fallback image
 * and switches between them on player events. Only Builder creates instances, and only when both a
 * player view and a MediaListener are given; it also tags the layout with the
 * avo_nativead_media_view id so the native adapter can find and remove it. The layout acts as the
 * player's listener and passes start and completion on to its MediaListener, and clear cuts both
 * links.
 */
package com.belbelix.sdk.nativead.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belbelix.sdk.nativead.R;
import com.belbelix.sdk.nativead.internal.listeners.MediaListener;
import com.belbelix.sdk.nativead.listeners.NativeAdVastPlayerViewListener;
import com.belbelix.sdk.nativead.vast.NativeVastPlayerView;

public class MediaLayout extends RelativeLayout implements NativeAdVastPlayerViewListener {

    @Nullable
    private MediaListener listener;
    @NonNull
    private final ImageView imageView;
    @Nullable
    private NativeVastPlayerView vastPlayerView;

    /**
     * The image view is added first, so the player view that Builder adds later is drawn above it,
     * because RelativeLayout draws later children on top.
     */
    private MediaLayout(@NonNull final Context context) {
        super(context);

        final LayoutParams imageViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        imageView = new ImageView(context);
        imageView.setLayoutParams(imageViewParams);
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setVisibility(View.GONE);
        this.addView(imageView);
    }

    /**
     * After clear, no player event reaches the MediaListener and the player no longer calls back
     * into this layout.
     */
    void clear() {
        this.listener = null;
        if (vastPlayerView != null) {
            vastPlayerView.clear();
            vastPlayerView.setListener(null);
        }
    }

    void setVastPlayerView(@Nullable final NativeVastPlayerView vastPlayerView) {
        this.vastPlayerView = vastPlayerView;
    }

    void setListener(@Nullable final MediaListener listener) {
        this.listener = listener;
    }

    /**
     * Whether a drawable is set here decides what onError shows.
     */
    void setImage(@Nullable final Drawable image, @NonNull final OnClickListener clickListener) {
        imageView.setImageDrawable(image);
        imageView.setOnClickListener(clickListener);
    }

    /**
     * Player clicks are not handled in this layout.
     */
    @Override
    public void onClick() {

    }

    /**
     * Shows the whole layout as well, in case onError hid it earlier.
     */
    @Override
    public void onStarted() {
        this.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        if (vastPlayerView != null) {
            vastPlayerView.setVisibility(View.VISIBLE);
        }
        if (listener != null) {
            listener.onVideoStarted();
        }
    }

    @Override
    public void onCompleted() {
        if (listener != null) {
            listener.onVideoCompleted();
        }
    }

    @Override
    public void onError() {
        // Posted to the view's message queue so that the visibility changes run on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (imageView.getDrawable() == null) { // no fallback image, so hide the whole layout
                    MediaLayout.this.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    if(vastPlayerView != null) {
                        vastPlayerView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    // region builder
    public static class Builder {

        @Nullable
        private MediaListener mediaListener;
        @Nullable
        private NativeVastPlayerView.Builder vastPlayerViewBuilder;

        @NonNull
        Builder setVastPlayerView(@Nullable final NativeVastPlayerView.Builder vastPlayerViewBuilder) {
            this.vastPlayerViewBuilder = vastPlayerViewBuilder;
            return this;
        }

        @NonNull
        Builder setMediaListener(@Nullable final MediaListener mediaListener) {
            this.mediaListener = mediaListener;
            return this;
        }

        /**
         * build layout view
         *
         * @return a valid mediaLayout or null
         */
        @Nullable
        public MediaLayout build(@NonNull Context context) {
            // A builder without a player builder, or one whose build returns null, yields no
            // layout.
            final NativeVastPlayerView vastPlayerView = vastPlayerViewBuilder != null
                    ? vastPlayerViewBuilder.build(context)
                    : null;
            if (vastPlayerView != null && mediaListener != null) {
                final MediaLayout mediaLayout = new MediaLayout(context);
                mediaLayout.setListener(mediaListener);
                mediaLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                mediaLayout.setBackgroundColor(Color.TRANSPARENT);
                // BelbelixNativeAdapter.clearFromMediaView finds a layout left by an earlier
                // render through this id.
                mediaLayout.setId(R.id.avo_nativead_media_view);

                final LayoutParams vastPlayerViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                vastPlayerViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                vastPlayerView.setLayoutParams(vastPlayerViewParams);
                // The layout becomes the player's listener, which is how onStarted, onCompleted
                // and onError get called.
                vastPlayerView.setListener(mediaLayout);
                mediaLayout.setVastPlayerView(vastPlayerView);
                mediaLayout.addView(vastPlayerView);

                return mediaLayout;
            } else {
                return null;
            }
        }
    }
    // endregion
}
