package com.dramemex.drive;

import com.google.android.gms.drive.MetadataBuffer;

import io.reactivex.functions.Function;

/**
 * Adapter that passes the listing to DriveClean.onChildren.
 */
final class CleanChildrenMapper implements Function {
    private final DriveClean clean;

    CleanChildrenMapper(DriveClean clean) {
        this.clean = clean;
    }

    @Override
    public Object apply(Object p1) {
        return this.clean.onChildren((MetadataBuffer) p1);
    }
}
