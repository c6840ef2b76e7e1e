/*
 * Creates OkHttp data sources for ExoPlayer that all share one static OkHttpClient. Each source
 * gets this factory's user agent and transfer listener, then the configured headers as request
 * properties. HeaderConsumer calls back into applyHeader once for each map entry.
 */
package com.dramemex.exoplayer;

import com.annimon.stream.Stream;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.dramemex.exoplayer.extensions.OkHttpDataSource;
import com.dramemex.http.OkHttpClientFactory;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * A {@link DataSource.Factory} creating OkHttp data sources with optional request headers.
 */
public class HttpDataSourceFactory implements DataSource.Factory
{
    /**
     * Built once when the class loads and shared by every data source from every instance, so they
     * share its connection pool.
     */
    private static final OkHttpClient client = OkHttpClientFactory.createTrustlessOptional();

    //=================================================================================

    private Map<String, String> headers;

    //=================================================================================

    private TransferListener transferListener;

    //=================================================================================

    private String userAgent;

    //=================================================================================

    public HttpDataSourceFactory(String userAgent, Map<String, String> headers, TransferListener listener)
    {
        this.headers = headers;
        this.transferListener = listener;
        this.userAgent = userAgent;
    }

    //=================================================================================

    @Override
    public DataSource createDataSource()
    {
        final OkHttpDataSource datasource = new OkHttpDataSource(client, userAgent, null, transferListener);

        // A null map means no extra headers, and an empty map adds none.
        if (headers != null)
        {
            Stream.of(headers)
                .forEach(new HeaderConsumer(datasource));
        }

        return datasource;
    }

    //=================================================================================

    static final void applyHeader(OkHttpDataSource datasource, Map.Entry entry)
    {
        // Keys and values are cast to String, so a map holding other types throws
        // ClassCastException here.
        datasource.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
    }
}
