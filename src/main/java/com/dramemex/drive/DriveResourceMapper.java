/*
 * Stateless singleton function that turns a DriveId into a DriveResource, so DeleteResourceMapper
 * can delete it.
 */
package com.dramemex.drive;

import com.google.android.gms.drive.DriveId;

import io.reactivex.functions.Function;

final class DriveResourceMapper implements Function {
    static final Function INSTANCE = new DriveResourceMapper();

    private DriveResourceMapper() {
    }

    @Override
    public Object apply(Object driveId) {
        return ((DriveId) driveId).asDriveResource();
    }
}
