/*
 * Error consumer for the restore chain. It forwards the Throwable to DriveRestore.onError, which
 * reports failure.
 */
package com.dramemex.drive;

import io.reactivex.functions.Consumer;

final class RestoreErrorConsumer implements Consumer {
    private final DriveRestore restore;

    RestoreErrorConsumer(DriveRestore restore) {
        this.restore = restore;
    }

    @Override
    public void accept(Object error) {
        this.restore.onError((Throwable) error);
    }
}
