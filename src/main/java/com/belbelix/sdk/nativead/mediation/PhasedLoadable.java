package com.belbelix.sdk.nativead.mediation;

import android.support.annotation.NonNull;

/**
 * A native ad loaded in phases: its resources, then the check of its video, then the end.
 */
public interface PhasedLoadable {

    interface Listener {

        void onResourcesLoaded(@NonNull PhasedLoadable loadable);

        void onVideoChecked(boolean videoAvailable, @NonNull PhasedLoadable loadable);
    }

    void loadAdResources(@NonNull Listener listener);

    void checkVideoAvailable(@NonNull Listener listener);

    void completeLoading();

    int getUniqueId();

    boolean isVideoAllowed();

    boolean isVideoAvailable();

    void clear();
}
