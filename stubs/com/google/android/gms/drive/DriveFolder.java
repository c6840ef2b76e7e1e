/*
 * Stand-in for a Drive folder (play-services-drive is not served).
 */
package com.google.android.gms.drive;

public interface DriveFolder extends DriveResource {
}
