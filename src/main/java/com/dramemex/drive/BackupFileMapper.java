/*
 * Maps each local file to the upload Single from DriveBackup.onNextFile, which updates or creates
 * the remote copy.
 */
package com.dramemex.drive;

import io.reactivex.functions.Function;

import java.io.File;

final class BackupFileMapper implements Function {
    private final DriveBackup backup;

    BackupFileMapper(DriveBackup backup) {
        this.backup = backup;
    }

    @Override
    public Object apply(Object file) {
        return this.backup.onNextFile((File) file);
    }
}
