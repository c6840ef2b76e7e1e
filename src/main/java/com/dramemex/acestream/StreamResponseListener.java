/*
 * Routes AcestreamHttpClient replies to a start request back into the owning AcestreamClient,
 * whose handleStreamResponse stores the stream and notifies the client's own listener.
 */
package com.dramemex.acestream;

import com.dramemex.acestream.http.AcestreamHttpClient;
import com.dramemex.acestream.models.AceResponse;
import com.dramemex.acestream.models.Stream;

final class StreamResponseListener implements AcestreamHttpClient.Listener<Stream> {
    private final AcestreamClient client;

    /* PACKAGE */ StreamResponseListener(AcestreamClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(AceResponse<Stream> response) {
        client.handleStreamResponse(response);
    }

}
