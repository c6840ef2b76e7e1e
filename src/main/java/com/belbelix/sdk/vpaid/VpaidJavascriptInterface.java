package com.belbelix.sdk.vpaid;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

/**
 * The bridge the VPAID player page calls: each VPAID event of the creative (AdLoaded, AdStarted,
 * AdVideoComplete, AdClickThru, AdError, ...) by its name, handed on on the main thread.
 */
public class VpaidJavascriptInterface {

    /**
     * The name the page reaches the bridge by.
     */
    public static final String NAME = "belbelixVpaid";

    public interface Listener {
        void onVpaidEvent(@NonNull String event);
    }

    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private volatile Listener listener;

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void onEvent(@Nullable final String event) {
        if (event == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Listener current = listener;
                if (current != null) {
                    current.onVpaidEvent(event);
                }
            }
        });
    }
}
