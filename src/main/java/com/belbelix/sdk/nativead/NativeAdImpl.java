package com.belbelix.sdk.nativead;

import android.support.annotation.NonNull;
import android.util.Printer;

import com.belbelix.sdk.mediation.Dumpable;
import com.belbelix.sdk.nativeassets.model.NativeAdData;
import com.belbelix.sdk.network.parsers.Callbacks;

import java.util.UUID;

/**
 * One native ad of a feed: the server's native data with its images fetched, and its callback
 * URLs.
 */
class NativeAdImpl implements Dumpable {

    @NonNull
    final String id = UUID.randomUUID().toString();
    @NonNull
    final NativeAdData.AdData adData;
    @NonNull
    final Callbacks callbacks;
    final long loadedTimeMillis;
    private boolean paused;
    private boolean destroyed;

    NativeAdImpl(@NonNull NativeAdData.AdData adData, @NonNull Callbacks callbacks, long loadedTimeMillis) {
        this.adData = adData;
        this.callbacks = callbacks;
        this.loadedTimeMillis = loadedTimeMillis;
    }

    void onActivityPaused() {
        paused = true;
    }

    void onActivityResumed() {
        paused = false;
    }

    void onActivityDestroyed() {
        destroyed = true;
    }

    @Override
    public void dump(@NonNull Printer printer, @NonNull String prefix) {
        printer.println(prefix + "NativeAdImpl (" + id + ", title:" + adData.title + ", paused:" + paused
                + ", destroyed:" + destroyed + ")");
    }
}
