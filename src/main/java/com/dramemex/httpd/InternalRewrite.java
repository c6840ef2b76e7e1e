/*
 * Response subclass that carries no status or body of its own, only a header map and a URI, stored
 * as given and returned unchanged by the two getters.
 */
package com.dramemex.httpd;

import fi.iki.elonen.NanoHTTPD;

import java.util.Map;

public class InternalRewrite extends NanoHTTPD.Response {
    private final Map<String, String> headers;
    private final String uri;

    public InternalRewrite(Map<String, String> headers, String uri) {
        super(null);
        this.headers = headers;
        this.uri = uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUri() {
        return uri;
    }
}
