/*
 * Completion action that calls DriveRestore.onFinished, which reports success unless a copy
 * failed.
 */
package com.dramemex.drive;

import io.reactivex.functions.Action;

final class RestoreFinishAction implements Action {
    private final DriveRestore restore;

    RestoreFinishAction(DriveRestore restore) {
        this.restore = restore;
    }

    @Override
    public void run() {
        this.restore.onFinished();
    }
}
