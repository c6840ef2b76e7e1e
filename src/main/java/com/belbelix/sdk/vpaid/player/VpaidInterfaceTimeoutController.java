package com.belbelix.sdk.vpaid.player;

import android.support.annotation.NonNull;

/**
 * Times a call into the VPAID creative: unless stopped in time, its timeout runs.
 */
public class VpaidInterfaceTimeoutController {

    @NonNull
    private final TimeoutHandler handler;
    private final long timeoutMillis;

    public VpaidInterfaceTimeoutController(@NonNull TimeoutHandler handler, long timeoutMillis) {
        this.handler = handler;
        this.timeoutMillis = timeoutMillis;
    }

    public void start(@NonNull Runnable onTimeout) {
        stop();
        handler.postDelayed(onTimeout, timeoutMillis);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
