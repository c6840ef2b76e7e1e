/*
 * Builds an ExoPlayer MediaSourceFactory for a uri. It makes two data source factories with the
 * same user agent and headers, one reporting transfers to the shared bandwidth meter and one not.
 * It then picks a DASH, HLS, SmoothStreaming or progressive factory from the content type inferred
 * for the uri. Each data source chain is a DefaultDataSourceFactory wrapping
 * HttpDataSourceFactory, so the HTTP factory serves the network loads.
 */
package com.dramemex.exoplayer;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.dramemex.ijkplayer.exo.IjkExoSupport;

import java.util.Map;

/*
* Factory to get a MediaSourceFactory for a given <code>uri</code>.
* */
public class ExoMediaSourceFactory {
    /**
     * One meter shared by every factory this class builds, so bandwidth estimates accumulate
     * across all sources played.
     */
    public static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    @NonNull
    private static DataSource.Factory createDataSourceFactory(@NonNull Context context, @NonNull String userAgent, Map<String, String> headers, DefaultBandwidthMeter bandwidthMeter) {
        // The meter, or null, serves as the HTTP layer's transfer listener and is also given to
        // DefaultDataSourceFactory; null leaves both without reporting.
        HttpDataSourceFactory baseFactory = new HttpDataSourceFactory(userAgent, headers, bandwidthMeter);

        return new DefaultDataSourceFactory(context, bandwidthMeter, baseFactory);
    }

    @NonNull
    public static MediaSourceFactory get(@NonNull Context context,
                                                        @NonNull Uri uri,
                                                        @NonNull String userAgent,
                                                        Map<String, String> headers) {

        //Produces DataSource instances to be used to stream from a source.
        //One factory reports transfers to the bandwidth meter, the other one has no bandwidth meter.
        DataSource.Factory withoutBandwidthMeterAtDataSourceFactory = createDataSourceFactory(context, userAgent, headers, null);
        DataSource.Factory withBandwidthMeterAtDataSourceFactory = createDataSourceFactory(context, userAgent, headers, BANDWIDTH_METER);
        // The type is decided from the uri alone, and anything not recognised as DASH, HLS or
        // SmoothStreaming falls to the default branch.
        int uriType = IjkExoSupport.inferContentType(uri);

        switch (uriType)
        {
            // DASH takes two factories: segment loads go through the metered one, while the
            // unmetered one fetches the manifest, so manifest downloads don't skew the bandwidth
            // estimate.
            case C.TYPE_DASH:
                // MPEG Dynamic Adaptive Streaming over HTTP.
                // https://en.wikipedia.org/wiki/Dynamic_Adaptive_Streaming_over_HTTP
                return new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(withBandwidthMeterAtDataSourceFactory),
                    withoutBandwidthMeterAtDataSourceFactory);

            // HLS gets only the metered factory, so playlist and segment loads are both reported
            // to the meter.
            case C.TYPE_HLS:
                // HTTP Live Streaming.
                // https://en.wikipedia.org/wiki/HTTP_Live_Streaming
                return new HlsMediaSource.Factory(withBandwidthMeterAtDataSourceFactory);

            // Same split as DASH: metered chunk loads, unmetered manifest loads.
            case C.TYPE_SS:
                // Microsoft Smooth Streaming
                // https://en.wikipedia.org/wiki/Adaptive_bitrate_streaming#Smooth_Streaming
                return new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(withBandwidthMeterAtDataSourceFactory),
                    withoutBandwidthMeterAtDataSourceFactory);

            // Progressive sources read the whole file through the metered factory.
            default:
                // Any other media file, e.g. MP4.
                return new ProgressiveMediaSource.Factory(withBandwidthMeterAtDataSourceFactory);
        }
    }
}
