package com.belbelix.sdk.video.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.video.R;

/**
 * The companion ad of a VAST video, its HTML in a WebView; a tap reports its click-through.
 */
@SuppressLint("ViewConstructor")
class CompanionView extends WebView {

    interface Listener {
        void companionClicked(@NonNull String url);

        void failedToLoadCompanion();
    }

    @SuppressLint("ClickableViewAccessibility")
    private CompanionView(@NonNull Context context, @NonNull final VastModel.CompanionModel model,
                          @Nullable final Listener listener) {
        super(context);
        setId(R.id.avo_video_vast_companion);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (listener != null && request.isForMainFrame()) {
                    listener.failedToLoadCompanion();
                }
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null && model.clickThroughUrl != null) {
                    listener.companionClicked(model.clickThroughUrl);
                }
                return true;
            }
        });
        loadDataWithBaseURL(null, model.html, "text/html", "UTF-8", null);
    }

    void show() {
        setVisibility(VISIBLE);
    }

    void hide() {
        setVisibility(GONE);
    }

    @Override
    public void destroy() {
        setOnTouchListener(null);
        super.destroy();
    }

    static class Builder {

        @Nullable
        private VastModel.CompanionModel model;
        @Nullable
        private Listener listener;

        @NonNull
        Builder setCompanionModel(@Nullable VastModel.CompanionModel model) {
            this.model = model;
            return this;
        }

        @NonNull
        Builder setListener(@Nullable Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Null when the ad has no companion.
         */
        @Nullable
        CompanionView build(@NonNull Context context) {
            return model == null ? null : new CompanionView(context, model, listener);
        }
    }
}
