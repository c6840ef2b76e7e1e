/*
 * Runnable that rebuilds the audio service's notification when run; AudioService posts it,
 * delayed, through its handler.
 */
package com.dramemex.services;

final class NotificationUpdater implements Runnable {
    private final AudioService audioService;

    NotificationUpdater(AudioService audioService) {
        this.audioService = audioService;
    }

    @Override
    public void run() {
        audioService.refreshNotification();
    }
}
