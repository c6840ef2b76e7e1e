/*
 * Runs the module's onConnected hook when the Drive sync completes, so subclasses can start their
 * work there.
 */
package com.dramemex.drive.bases;

import io.reactivex.functions.Action;

final class OnConnectedAction implements Action {

    private final BaseDriveModule module;

    OnConnectedAction(BaseDriveModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        module.onConnected();
    }
}
