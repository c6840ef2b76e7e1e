package com.telratro.vihosts.interfaces;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.HostResult;

public interface OnMediaLoadListener {

    /**
     * Receives a loaded result with the base and URL it was requested with.
     */
    void onMediaLoaded(@NonNull HostResult result, String base, String url);

}
