/*
 * Stand-in for a Drive file (play-services-drive is not served).
 */
package com.google.android.gms.drive;

public interface DriveFile extends DriveResource {
}
