/*
 * Final subscriber for AcestreamHttpClient.load. It hands each AceResponse to the stored listener
 * on the main thread through notifyListener, which does nothing when the listener is null, as with
 * stop's command.
 */
package com.dramemex.acestream.http;

import com.dramemex.acestream.models.AceResponse;

import io.reactivex.functions.Consumer;

final class ResponseConsumer implements Consumer<AceResponse> {
    private final AcestreamHttpClient.Listener listener;

    /* PACKAGE */ ResponseConsumer(AcestreamHttpClient.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(AceResponse response) throws Exception {
        AcestreamHttpClient.notifyListener(listener, response);
    }

}
