package com.dramemex.services.bases;

import android.os.Looper;

/**
 * Runs onDestroyThread on the worker thread after queued intents.
 */
final class ThreadDestroyer implements Runnable {
    private final BackgroundService service;

    ThreadDestroyer(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.onDestroyThread();
        // The service is gone, so its thread ends here.
        Looper.myLooper().quit();
    }
}
