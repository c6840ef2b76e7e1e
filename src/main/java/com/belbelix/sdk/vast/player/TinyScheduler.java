/*
 * Repeats a tick on the given Handler's thread every delayMillis, one second by default, until
 * stopped. Each run clears the scheduled flag, notifies the listener if one is set and posts
 * itself again, so ticking continues until stop() or destroy() removes the pending run.
 */
package com.belbelix.sdk.vast.player;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Simple scheduler that ticks at a specified interval.
 * This is used just to call for updates to {@link Listener}
 */
public class TinyScheduler {

    public interface Listener {
        void onTick();
    }

    @NonNull
    private final Handler handler;
    @NonNull
    private final Runnable tick;
    @Nullable
    private Listener listener;
    private final long delayMillis;
    private boolean scheduled;

    public TinyScheduler(@NonNull Handler handler) {
        this(handler, 1000);
    }

    public TinyScheduler(@NonNull Handler handler, long delayMillis) {
        this.handler = handler;
        this.delayMillis = delayMillis;
        this.tick = new Runnable() {
            @Override
            public void run() {
                // Cleared before re-posting, so scheduleNext is not blocked by the run that is now
                // finishing.
                scheduled = false;
                if (listener != null) {
                    listener.onTick();
                }
                scheduleNext();
            }
        };
    }

    private void scheduleNext() {
        // The flag keeps repeated start() calls from queuing several ticks. postDelayed returns
        // false when the handler's looper is exiting, which leaves the scheduler unscheduled.
        if (scheduled) {
            //Already scheduled
            return;
        }
        scheduled = handler.postDelayed(tick, delayMillis);
    }

    /**
     * Also drops the listener, so a later start() ticks without notifying anyone.
     */
    public void destroy() {
        stop();
        listener = null;
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void start() {
        scheduleNext();
    }

    public void stop() {
        handler.removeCallbacks(tick);
        scheduled = false;
    }
}
