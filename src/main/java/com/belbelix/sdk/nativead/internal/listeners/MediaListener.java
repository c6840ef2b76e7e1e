package com.belbelix.sdk.nativead.internal.listeners;

/**
 * The video of a native ad's media layout started or completed.
 */
public interface MediaListener {

    void onVideoStarted();

    void onVideoCompleted();
}
