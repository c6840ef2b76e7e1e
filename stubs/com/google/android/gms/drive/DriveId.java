/*
 * Stand-in for a Drive id (play-services-drive is not served): it names a file or folder on this
 * machine, inside the local folder that plays the Drive app folder.
 */
package com.google.android.gms.drive;

import android.support.annotation.NonNull;

import java.io.File;

public class DriveId {

    private final File file;

    public DriveId(@NonNull File file) {
        this.file = file;
    }

    @NonNull
    public DriveFile asDriveFile() {
        return () -> this;
    }

    @NonNull
    public DriveFolder asDriveFolder() {
        return () -> this;
    }

    @NonNull
    public DriveResource asDriveResource() {
        return () -> this;
    }

    /**
     * Stand-in only: the local file or folder this id names.
     */
    @NonNull
    public File getFile() {
        return file;
    }
}
