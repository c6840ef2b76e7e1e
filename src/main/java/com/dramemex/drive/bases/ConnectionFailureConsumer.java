/*
 * Adapts RxJava's error callback to the module: each error, cast to Throwable, goes to
 * onConnectionFailed, which delivers a failed result.
 */
package com.dramemex.drive.bases;

import io.reactivex.functions.Consumer;

final class ConnectionFailureConsumer implements Consumer {

    private final BaseDriveModule module;

    ConnectionFailureConsumer(BaseDriveModule module) {
        this.module = module;
    }

    @Override
    public void accept(Object object) {
        module.onConnectionFailed((Throwable) object);
    }
}
