/*
 * Turns the listed app folder children into DriveClean.onChildren's Completable, which deletes
 * each of them.
 */
package com.dramemex.drive;

import com.google.android.gms.drive.MetadataBuffer;

import io.reactivex.functions.Function;

final class CleanChildrenMapper implements Function {
    private final DriveClean clean;

    CleanChildrenMapper(DriveClean clean) {
        this.clean = clean;
    }

    @Override
    public Object apply(Object children) {
        return this.clean.onChildren((MetadataBuffer) children);
    }
}
