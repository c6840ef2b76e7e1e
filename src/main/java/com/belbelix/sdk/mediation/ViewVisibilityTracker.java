package com.belbelix.sdk.mediation;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Checks a view's visibility on the main thread at a short interval and reports each change.
 */
public class ViewVisibilityTracker {

    public interface Listener {
        void onViewVisible(@NonNull View view);

        void onViewInvisible(@NonNull View view);
    }

    private static final long CHECK_INTERVAL_MILLIS = 100;

    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());
    @NonNull
    private final View view;
    @NonNull
    private final VisibilityOptions options;
    @NonNull
    private final VisibilityChecker checker;
    @Nullable
    private Listener listener;
    @Nullable
    private Boolean visible;
    private boolean running;

    @NonNull
    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            final boolean nowVisible = checker.isVisible(view, options);
            if (listener != null && (visible == null || visible != nowVisible)) {
                visible = nowVisible;
                if (nowVisible) {
                    listener.onViewVisible(view);
                } else {
                    listener.onViewInvisible(view);
                }
            }
            if (running) {
                handler.postDelayed(this, CHECK_INTERVAL_MILLIS);
            }
        }
    };

    private ViewVisibilityTracker(@NonNull View view, @NonNull VisibilityOptions options, @NonNull VisibilityChecker checker) {
        this.view = view;
        this.options = options;
        this.checker = checker;
    }

    /**
     * A running tracker of the view, or null without a view.
     */
    @Nullable
    public static ViewVisibilityTracker from(@Nullable View view, @NonNull VisibilityOptions options,
                                             @NonNull VisibilityChecker checker) {
        if (view == null) {
            return null;
        }
        final ViewVisibilityTracker tracker = new ViewVisibilityTracker(view, options, checker);
        tracker.resume();
        return tracker;
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(check);
    }

    /**
     * Starts checking again; the next check reports the current visibility.
     */
    public void resume() {
        stop();
        running = true;
        visible = null;
        handler.post(check);
    }

    public void destroy() {
        stop();
        listener = null;
    }
}
