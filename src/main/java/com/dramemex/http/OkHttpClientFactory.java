/*
 * Creates OkHttp clients. One is a default client; the other has its TLS setup built explicitly
 * from the platform's default trust managers and uses a custom hostname verifier.
 * createTrustlessOptional falls back to the default client if that setup throws.
 */
package com.dramemex.http;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory
{
    static final boolean allowHostname(String hostname, SSLSession session)
    {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    @NonNull
    public static OkHttpClient create()
    {
        return new OkHttpClient();
    }

    @SuppressLint("TrustAllX509TrustManager")
    @NonNull
    public static OkHttpClient createTrustless() throws Exception
    {
        final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        trustManagerFactory.init((KeyStore) null);
        final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        final SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, trustManagers, new SecureRandom());

        final OkHttpClient.Builder builder =  new OkHttpClient.Builder();
        // Only the first trust manager is passed, cast to X509TrustManager; if it is another type,
        // the cast throws ClassCastException.
        builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager)trustManagers[0]).hostnameVerifier(PlatformHostnameVerifier.INSTANCE);

        return builder.build();
    }

    @NonNull
    public static OkHttpClient createTrustlessOptional()
    {
        OkHttpClient result;

        try
        {
            result = createTrustless();
        }
        catch(Exception ex)
        {
            // Any failure, including a missing algorithm or that cast, yields a plain default
            // client instead.
            result = create();
        }

        return result;
    }
}
