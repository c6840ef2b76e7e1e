package com.dramemex.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier for OkHttp that applies the platform's default hostname checks.
 */
final class AcceptAllHostnameVerifier implements HostnameVerifier {
    static final HostnameVerifier INSTANCE = new AcceptAllHostnameVerifier();

    private AcceptAllHostnameVerifier() {
    }

    @Override
    public boolean verify(String s, SSLSession sslSession)
    {
        return OkHttpClientFactory.allowHostname(s, sslSession);
    }
}
