/*
 * Error consumer for the clean chain. It forwards the Throwable to DriveClean.onError, which
 * reports failure.
 */
package com.dramemex.drive;

import io.reactivex.functions.Consumer;

final class CleanErrorConsumer implements Consumer {
    private final DriveClean clean;

    CleanErrorConsumer(DriveClean clean) {
        this.clean = clean;
    }

    @Override
    public void accept(Object error) {
        this.clean.onError((Throwable) error);
    }
}
