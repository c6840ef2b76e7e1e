/*
 * Error consumer for the backup chain. It casts the error and hands it to DriveBackup.onError,
 * which reports failure.
 */
package com.dramemex.drive;

import io.reactivex.functions.Consumer;

final class BackupErrorConsumer implements Consumer {
    private final DriveBackup backup;

    BackupErrorConsumer(DriveBackup backup) {
        this.backup = backup;
    }

    @Override
    public void accept(Object error) {
        this.backup.onError((Throwable) error);
    }
}
