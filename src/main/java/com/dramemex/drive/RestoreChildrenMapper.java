/*
 * Passes the listed app folder children to DriveRestore.onChildren, which emits one Boolean per
 * restored file.
 */
package com.dramemex.drive;

import com.google.android.gms.drive.MetadataBuffer;

import io.reactivex.functions.Function;

final class RestoreChildrenMapper implements Function {
    private final DriveRestore restore;

    RestoreChildrenMapper(DriveRestore restore) {
        this.restore = restore;
    }

    @Override
    public Object apply(Object children) {
        return this.restore.onChildren((MetadataBuffer) children);
    }
}
