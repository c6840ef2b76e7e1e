package com.belbelix.sdk.nativead.listeners;

/**
 * What a native ad's video player view reports.
 */
public interface NativeAdVastPlayerViewListener {

    void onClick();

    void onStarted();

    void onCompleted();

    void onError();
}
