/*
 * Stand-in for Drive metadata (play-services-drive is not served): that of a file in the local
 * folder that plays the Drive app folder.
 */
package com.google.android.gms.drive;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class Metadata {

    private final DriveId driveId;

    public Metadata(@NonNull DriveId driveId) {
        this.driveId = driveId;
    }

    @NonNull
    public DriveId getDriveId() {
        return driveId;
    }

    @Nullable
    public String getOriginalFilename() {
        return driveId.getFile().getName();
    }
}
