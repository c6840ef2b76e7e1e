/*
 * Stateless singleton function that turns Drive metadata into its DriveId. It is the first step of
 * DriveClean's deletion chain.
 */
package com.dramemex.drive;

import com.google.android.gms.drive.Metadata;

import io.reactivex.functions.Function;

final class DriveIdMapper implements Function {
    static final Function INSTANCE = new DriveIdMapper();

    private DriveIdMapper() {
    }

    @Override
    public Object apply(Object metadata) {
        return ((Metadata) metadata).getDriveId();
    }
}
