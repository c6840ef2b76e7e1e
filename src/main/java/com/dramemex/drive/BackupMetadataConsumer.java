/*
 * Stream consumer that gives each child's metadata to DriveBackup.indexMetadata, which records the
 * file under its original filename.
 */
package com.dramemex.drive;

import com.annimon.stream.function.Consumer;
import com.google.android.gms.drive.Metadata;

final class BackupMetadataConsumer implements Consumer {
    private final DriveBackup backup;

    BackupMetadataConsumer(DriveBackup backup) {
        this.backup = backup;
    }

    @Override
    public void accept(Object metadata) {
        this.backup.indexMetadata((Metadata) metadata);
    }
}
