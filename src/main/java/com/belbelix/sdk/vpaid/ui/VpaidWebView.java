package com.belbelix.sdk.vpaid.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belbelix.sdk.vpaid.player.VpaidInterfaceTimeoutController;

/**
 * The web view a VPAID creative runs in, with JavaScript and media playback without a gesture,
 * and the timeout of its calls into the creative.
 */
@SuppressLint("ViewConstructor")
public class VpaidWebView extends WebView {

    @Nullable
    private final VpaidInterfaceTimeoutController timeoutController;

    @SuppressLint("SetJavaScriptEnabled")
    private VpaidWebView(@NonNull Context context, @NonNull Builder builder) {
        super(context);
        timeoutController = builder.timeoutController;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
        setBackgroundColor(Color.BLACK);
        if (builder.webViewClient != null) {
            setWebViewClient(builder.webViewClient);
        }
        if (builder.webChromeClient != null) {
            setWebChromeClient(builder.webChromeClient);
        }
    }

    @Nullable
    public VpaidInterfaceTimeoutController getTimeoutController() {
        return timeoutController;
    }

    public static class Builder {

        @Nullable
        private WebViewClient webViewClient;
        @Nullable
        private WebChromeClient webChromeClient;
        @Nullable
        private VpaidInterfaceTimeoutController timeoutController;

        @NonNull
        public Builder setWebViewClient(@Nullable WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        @NonNull
        public Builder setWebChromeClient(@Nullable WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        @NonNull
        public Builder setTimeoutController(@Nullable VpaidInterfaceTimeoutController timeoutController) {
            this.timeoutController = timeoutController;
            return this;
        }

        @NonNull
        public VpaidWebView build(@NonNull Context context) {
            return new VpaidWebView(context, this);
        }
    }
}
