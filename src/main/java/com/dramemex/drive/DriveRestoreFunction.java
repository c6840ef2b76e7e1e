/*
 * Adapts a DriveRestore to an RxJava Function that maps each emitted InputStream to whatever
 * restoreFromStream returns for it together with the fixed metadata.
 */
package com.dramemex.drive;

import com.google.android.gms.drive.Metadata;

import io.reactivex.functions.Function;

import java.io.InputStream;

final class DriveRestoreFunction implements Function {

    private final DriveRestore restore;
    private final Metadata metadata;

    DriveRestoreFunction(DriveRestore restore, Metadata metadata) {
        this.restore = restore;
        this.metadata = metadata;
    }

    @Override
    public Object apply(Object object) throws Exception {
        // An item that is not an InputStream fails here with ClassCastException.
        return restore.restoreFromStream(metadata, (InputStream) object);
    }
}
