/*
 * Runnable that calls the service's onCreateThread hook on whichever thread runs it.
 */
package com.dramemex.services.bases;

final class ThreadCreator implements Runnable {
    private final BackgroundService service;

    ThreadCreator(BackgroundService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.onCreateThread();
    }
}
