/*
 * Maps each Drive resource to the result of RxDrive.delete, for DriveClean's flatMapCompletable.
 * Instances come only from create, which binds the RxDrive client.
 */
package com.dramemex.drive;

import com.francescocervone.rxdrive.RxDrive;
import com.google.android.gms.drive.DriveResource;

import io.reactivex.functions.Function;

final class DeleteResourceMapper implements Function {
    private final RxDrive drive;

    private DeleteResourceMapper(RxDrive drive) {
        this.drive = drive;
    }

    static Function create(RxDrive drive) {
        return new DeleteResourceMapper(drive);
    }

    @Override
    public Object apply(Object resource) {
        return this.drive.delete((DriveResource) resource);
    }
}
