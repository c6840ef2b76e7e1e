package com.telratro.vihosts.interfaces;

import android.support.annotation.NonNull;

import com.telratro.vihosts.models.HostResult;

public interface OnMediaLoadListener {

    /**
     * Receives a loaded result with the URL and referer it was requested with.
     */
    void onMediaLoaded(@NonNull HostResult result, String url, String referer);

}
