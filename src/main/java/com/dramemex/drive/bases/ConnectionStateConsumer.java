/*
 * Forwards each connection-state emission, cast to ConnectionState, to the module's
 * onConnectionState, which syncs on CONNECTED and starts resolution on FAILED.
 */
package com.dramemex.drive.bases;

import com.francescocervone.rxdrive.ConnectionState;

import io.reactivex.functions.Consumer;

final class ConnectionStateConsumer implements Consumer {

    private final BaseDriveModule module;

    ConnectionStateConsumer(BaseDriveModule module) {
        this.module = module;
    }

    @Override
    public void accept(Object object) {
        module.onConnectionState((ConnectionState) object);
    }
}
