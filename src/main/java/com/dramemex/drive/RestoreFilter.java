/*
 * Predicate that keeps only the children DriveRestore.shouldRestore accepts: those with a filename
 * whose local file is missing.
 */
package com.dramemex.drive;

import com.google.android.gms.drive.Metadata;

import io.reactivex.functions.Predicate;

final class RestoreFilter implements Predicate {
    private final DriveRestore restore;

    RestoreFilter(DriveRestore restore) {
        this.restore = restore;
    }

    @Override
    public boolean test(Object metadata) {
        return this.restore.shouldRestore((Metadata) metadata);
    }
}
