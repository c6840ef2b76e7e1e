package com.belbelix.sdk.banner;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Calls for a banner refresh once the server's refresh interval has passed while running; an
 * interval of 0 or a disabled controller never refreshes.
 */
class RefreshController {

    interface Listener {
        void onRefresh();
    }

    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @Nullable
    private Listener listener;
    private boolean enabled = true;
    private boolean running;
    private boolean stoppedWhileRunning;
    private int refreshIntervalMillis;

    @NonNull
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            running = false;
            if (listener != null) {
                listener.onRefresh();
            }
        }
    };

    void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    boolean isEnabled() {
        return enabled;
    }

    void enable(boolean enabled) {
        this.enabled = enabled;
        updateRunning();
    }

    void setRefreshIntervalMillis(int refreshIntervalMillis) {
        this.refreshIntervalMillis = refreshIntervalMillis;
    }

    void start() {
        stoppedWhileRunning = false;
        running = true;
        updateRunning();
    }

    void stop() {
        stoppedWhileRunning = running;
        running = false;
        handler.removeCallbacks(refresh);
    }

    /**
     * Starts again after a stop made while paused.
     */
    void resume() {
        if (stoppedWhileRunning) {
            stoppedWhileRunning = false;
            running = true;
        }
        if (running) {
            updateRunning();
        }
    }

    /**
     * Counts the interval again from now when running and enabled, else cancels the refresh.
     */
    void updateRunning() {
        handler.removeCallbacks(refresh);
        if (running && enabled && refreshIntervalMillis > 0) {
            handler.postDelayed(refresh, refreshIntervalMillis);
        }
    }
}
