package com.belbelix.sdk.video.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.video.R;

/**
 * The icon of a VAST video, its HTML in a WebView of the icon's size, shown from its offset for
 * its duration; a tap reports its click-through.
 */
@SuppressLint("ViewConstructor")
class IconView extends WebView {

    interface Listener {
        void iconClicked(@NonNull String url);

        void iconShown();
    }

    @NonNull
    private final VastModel.IconModel model;
    @Nullable
    private final Listener listener;
    private boolean shown;

    @SuppressLint("ClickableViewAccessibility")
    private IconView(@NonNull Context context, @NonNull final VastModel.IconModel model, @Nullable final Listener listener) {
        super(context);
        this.model = model;
        this.listener = listener;
        setId(R.id.avo_video_vast_icon);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null && model.clickThroughUrl != null) {
                    listener.iconClicked(model.clickThroughUrl);
                }
                return true;
            }
        });
        loadDataWithBaseURL(null, model.html, "text/html", "UTF-8", null);
    }

    private int toPixels(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    int getTargetWidth() {
        return toPixels(model.width);
    }

    int getTargetHeight() {
        return toPixels(model.height);
    }

    void hide() {
        setVisibility(GONE);
    }

    /**
     * Shows the icon while the position is within its offset and duration; the first showing is
     * reported.
     */
    void adjustVisibility(long position) {
        final long start = model.offsetMillis == null ? 0 : model.offsetMillis;
        final boolean visible = position >= start
                && (model.durationMillis == null || position < start + model.durationMillis);
        setVisibility(visible ? VISIBLE : GONE);
        if (visible && !shown) {
            shown = true;
            if (listener != null) {
                listener.iconShown();
            }
        }
    }

    @Override
    public void destroy() {
        setOnTouchListener(null);
        super.destroy();
    }

    static class Builder {

        @Nullable
        private VastModel.IconModel model;
        @Nullable
        private Listener listener;

        @NonNull
        Builder setIconModel(@Nullable VastModel.IconModel model) {
            this.model = model;
            return this;
        }

        @NonNull
        Builder setListener(@Nullable Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Null when the ad has no icon.
         */
        @Nullable
        IconView build(@NonNull Context context) {
            return model == null ? null : new IconView(context, model, listener);
        }
    }
}
