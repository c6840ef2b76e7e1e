package com.belbelix.sdk.vast;

/**
 * Playback events of a video ad player view.
 */
public interface VideoAdPlayerViewListener {
    void onStarted();

    void onCompleted();

    void onError();

    void onClick();

    void onClosed();
}
