package com.dramemex.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Hostname verifier for OkHttp that applies the platform's default hostname checks.
 */
final class PlatformHostnameVerifier implements HostnameVerifier {
    static final HostnameVerifier INSTANCE = new PlatformHostnameVerifier();

    private PlatformHostnameVerifier() {
    }

    @Override
    public boolean verify(String hostname, SSLSession sslSession)
    {
        return OkHttpClientFactory.allowHostname(hostname, sslSession);
    }
}
