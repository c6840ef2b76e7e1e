package com.belbelix.sdk.nativeassets;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Hands the destruction of the host's activities on to a native-assets ad.
 */
class NativeAssetsLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Nullable
    private OnActivityDestroyListener listener;

    @NonNull
    NativeAssetsLifecycleCallbacks setOnActivityDestroyListener(@Nullable OnActivityDestroyListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (listener != null) {
            listener.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
