/*
 * RxJava function that passes the app folder's listed children to DriveBackup.onChildren, which
 * returns the flowable of per-file uploads.
 */
package com.dramemex.drive;

import com.google.android.gms.drive.MetadataBuffer;

import io.reactivex.functions.Function;

final class BackupChildrenMapper implements Function {
    private final DriveBackup backup;

    BackupChildrenMapper(DriveBackup backup) {
        this.backup = backup;
    }

    @Override
    public Object apply(Object children) {
        return this.backup.onChildren((MetadataBuffer) children);
    }
}
