package com.belbelix.sdk.vpaid.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.internal.listeners.OpenUrlClickListener;
import com.belbelix.sdk.vpaid.ui.VpaidWebView;

/**
 * Runs a VPAID creative: loads the player page into its web view, keeps the player's state as its
 * events move it, and opens the click-through.
 */
public class VpaidPlayer {

    public enum State {
        LOADING, LOADED, PLAYING, PAUSED, STOPPED
    }

    @Nullable
    private final String html;
    @NonNull
    private final VpaidWebView webView;
    @NonNull
    private final VpaidPlayerStateValidator validator;
    @Nullable
    private final String clickThroughUrl;
    @NonNull
    private State state = State.LOADING;

    private VpaidPlayer(@NonNull Builder builder, @NonNull VpaidWebView webView,
                        @NonNull VpaidPlayerStateValidator validator) {
        html = builder.html;
        this.webView = webView;
        this.validator = validator;
        clickThroughUrl = builder.clickThroughUrl;
    }

    @NonNull
    public VpaidWebView getWebView() {
        return webView;
    }

    /**
     * False when there is no player page.
     */
    public boolean load() {
        if (html == null) {
            return false;
        }
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        return true;
    }

    /**
     * False, and the state kept, for a move the validator refuses.
     */
    public boolean moveTo(@NonNull State next) {
        if (!validator.canMove(state, next)) {
            return false;
        }
        state = next;
        return true;
    }

    public void openClickThrough() {
        new OpenUrlClickListener(clickThroughUrl).onClick(webView);
    }

    public void release() {
        moveTo(State.STOPPED);
        webView.destroy();
    }

    public static class Builder {

        @Nullable
        private String html;
        @Nullable
        private VpaidWebView webView;
        @Nullable
        private VpaidPlayerStateValidator validator;
        @Nullable
        private String clickThroughUrl;

        @NonNull
        public Builder setVpaidPlayerHtml(@Nullable String html) {
            this.html = html;
            return this;
        }

        @NonNull
        public Builder setVpaidWebView(@Nullable VpaidWebView webView) {
            this.webView = webView;
            return this;
        }

        @NonNull
        public Builder setStateValidator(@Nullable VpaidPlayerStateValidator validator) {
            this.validator = validator;
            return this;
        }

        @NonNull
        public Builder setClickThroughUrl(@Nullable String clickThroughUrl) {
            this.clickThroughUrl = clickThroughUrl;
            return this;
        }

        /**
         * Null without a web view or a validator.
         */
        @Nullable
        public VpaidPlayer build() {
            return webView == null || validator == null ? null : new VpaidPlayer(this, webView, validator);
        }
    }
}
