/*
 * Receives the collected upload results after every file finishes and calls DriveBackup.onSuccess
 * to report success.
 */
package com.dramemex.drive;

import io.reactivex.functions.Consumer;

import java.util.List;

final class BackupSuccessConsumer implements Consumer {
    private final DriveBackup backup;

    BackupSuccessConsumer(DriveBackup backup) {
        this.backup = backup;
    }

    @Override
    public void accept(Object results) {
        this.backup.onSuccess((List) results);
    }
}
