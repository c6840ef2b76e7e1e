/*
 * Maps each child's metadata to the Single from DriveRestore.onRestore, which opens the Drive file
 * for restoring.
 */
package com.dramemex.drive;

import com.google.android.gms.drive.Metadata;

import io.reactivex.functions.Function;

final class RestoreMapper implements Function {
    private final DriveRestore restore;

    RestoreMapper(DriveRestore restore) {
        this.restore = restore;
    }

    @Override
    public Object apply(Object metadata) {
        return this.restore.onRestore((Metadata) metadata);
    }
}
