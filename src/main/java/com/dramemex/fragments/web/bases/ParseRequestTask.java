/*
 * Runnable posted from request interception that carries a URI and its headers to the fragment's
 * dispatchRequest on the handler thread, away from the WebView callback.
 */
package com.dramemex.fragments.web.bases;

import android.net.Uri;

import java.util.Map;

final class ParseRequestTask implements Runnable {
    private final BaseMediaWebPlayerFragment fragment;
    private final Uri uri;
    private final Map headers;

    ParseRequestTask(BaseMediaWebPlayerFragment fragment, Uri uri, Map headers) {
        this.fragment = fragment;
        this.uri = uri;
        this.headers = headers;
    }

    @Override
    public void run() {
        fragment.dispatchRequest(uri, headers);
    }
}
