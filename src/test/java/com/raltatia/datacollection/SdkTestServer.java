package com.raltatia.datacollection;

import android.app.Application;

import com.raltatia.datacollection.exceptions.TestKeys;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/**
 * Plays the SDK's servers (config, collector, speed test): the SDK's client configurator, its
 * hook for the shared OkHttpClient, sends every request of the SDK to the current MockWebServer.
 */
public final class SdkTestServer {
    private static volatile MockWebServer current;

    static {
        BuildConfig.httpClientConfigurator = new BuildConfig.HttpClientConfigurator() {
            @Override
            public okhttp3.OkHttpClient configure(okhttp3.OkHttpClient client) {
                return client.newBuilder().addInterceptor(chain -> {
                    MockWebServer server = current;
                    okhttp3.Request request = chain.request();
                    if (server != null) {
                        HttpUrl url = request.url().newBuilder().scheme("http")
                                .host(server.getHostName()).port(server.getPort()).build();
                        request = request.newBuilder().url(url).build();
                    }
                    return chain.proceed(request);
                }).build();
            }
        };
    }

    private SdkTestServer() {
    }

    /**
     * Starts a server for the SDK, gives the SDK the test application and the test keys.
     */
    public static MockWebServer start() throws IOException {
        Application application = RuntimeEnvironment.getApplication();
        RaltaTiaNdcSdk.context = application;
        TestKeys.install();
        MockWebServer server = new MockWebServer();
        // A request without a queued answer gets 404 at once
        QueueDispatcher dispatcher = new QueueDispatcher();
        dispatcher.setFailFast(true);
        server.setDispatcher(dispatcher);
        server.start();
        current = server;
        return server;
    }

    public static void stop(MockWebServer server) throws IOException {
        current = null;
        server.shutdown();
    }
}
