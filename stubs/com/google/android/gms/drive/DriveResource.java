/*
 * Stand-in for a Drive resource (play-services-drive is not served): here, a file or folder of the
 * local folder that plays the Drive app folder.
 */
package com.google.android.gms.drive;

import android.support.annotation.NonNull;

public interface DriveResource {

    @NonNull
    DriveId getDriveId();
}
