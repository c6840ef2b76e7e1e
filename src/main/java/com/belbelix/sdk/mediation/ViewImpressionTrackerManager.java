package com.belbelix.sdk.mediation;

import android.support.annotation.NonNull;
import android.util.Printer;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the visibility of ad views and records each view's impression once, the first time it
 * is visible by the impression options' share.
 */
public class ViewImpressionTrackerManager implements Dumpable {

    @NonNull
    private final Map<View, ViewVisibilityTracker> trackers = new HashMap<>();

    /**
     * False when the view is tracked already.
     */
    public boolean add(@NonNull View view, @NonNull final ViewImpressionTracker.Listener listener,
                       @NonNull ImpressionOptions options, @NonNull VisibilityChecker checker) {
        if (trackers.containsKey(view)) {
            return false;
        }
        final ViewVisibilityTracker tracker = ViewVisibilityTracker.from(view, options, checker);
        if (tracker == null) {
            return false;
        }
        tracker.setListener(new ViewVisibilityTracker.Listener() {
            @Override
            public void onViewVisible(@NonNull View view) {
                tracker.destroy();
                listener.recordImpression(view);
            }

            @Override
            public void onViewInvisible(@NonNull View view) {
            }
        });
        trackers.put(view, tracker);
        return true;
    }

    public void clear() {
        for (ViewVisibilityTracker tracker : trackers.values()) {
            tracker.destroy();
        }
        trackers.clear();
    }

    @Override
    public void dump(@NonNull Printer printer, @NonNull String prefix) {
        printer.println(prefix + "ViewImpressionTrackerManager (views:" + trackers.size() + ")");
    }
}
