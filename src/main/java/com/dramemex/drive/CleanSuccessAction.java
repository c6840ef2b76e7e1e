/*
 * Runs once every deletion completes and calls DriveClean.onSuccess to report success.
 */
package com.dramemex.drive;

import io.reactivex.functions.Action;

final class CleanSuccessAction implements Action {
    private final DriveClean clean;

    CleanSuccessAction(DriveClean clean) {
        this.clean = clean;
    }

    @Override
    public void run() {
        this.clean.onSuccess();
    }
}
