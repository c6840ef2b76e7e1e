/*
 * Stand-in for the Google Drive API entry point (play-services-drive is not served): the scopes
 * the app asks for. The Drive side is played by rxdrive's stand-in with a local folder.
 */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.Scope;

public final class Drive {

    public static final Scope SCOPE_FILE = new Scope("https://www.googleapis.com/auth/drive.file");
    public static final Scope SCOPE_APPFOLDER = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private Drive() {
    }
}
