package com.belbelix.sdk.vpaid.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.vast.player.ui.ActivityLifecycleCallbacksAdapter;

/**
 * Hands on the pause and resume of one activity, the one a player shows in.
 */
public class SimpleActivityCallbacks extends ActivityLifecycleCallbacksAdapter {

    public interface Listener {
        void onPaused();

        void onResumed();
    }

    @NonNull
    private final Activity activity;
    @Nullable
    private Listener listener;

    public SimpleActivityCallbacks(@NonNull Activity activity) {
        this.activity = activity;
    }

    @NonNull
    Activity getActivity() {
        return activity;
    }

    void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == this.activity && listener != null) {
            listener.onPaused();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == this.activity && listener != null) {
            listener.onResumed();
        }
    }
}
