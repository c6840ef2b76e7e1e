package com.belbelix.sdk.nativead.vast;

/**
 * What the full-screen player of a native ad's video reports to the view that opened it.
 */
public interface FullscreenCallback {

    void onClick();

    void onStarted();

    void onCompleted();

    void onError();
}
