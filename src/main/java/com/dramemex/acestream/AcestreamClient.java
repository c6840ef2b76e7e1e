/*
 * Drives one Ace Stream playback session over the engine's local HTTP API. start asks for a JSON
 * manifest, and the reply comes back through StreamResponseListener into handleStreamResponse.
 * That method stores the Stream and tells the Listener whether one came back. The stored Stream
 * supplies the playback, stats and command URLs, so getStreamUrl, getStatusFlowable and
 * sendCommand return null, an empty flow or false until a start has succeeded and again after
 * stop.
 */
package com.dramemex.acestream;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dramemex.acestream.http.AcestreamHttpClient;
import com.dramemex.acestream.models.AceResponse;
import com.dramemex.acestream.models.AceType;
import com.dramemex.acestream.models.Status;
import com.dramemex.acestream.models.Stream;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class AcestreamClient {
    private Stream stream;
    /**
     * Created once per client, so every start reply is routed back to this same instance.
     */
    private final AcestreamHttpClient.Listener<Stream> streamListener = new StreamResponseListener(this);
    private AcestreamHttpClient httpClient;
    private Listener listener;

    public AcestreamClient(int port, @NonNull Listener listener) {
        httpClient = new AcestreamHttpClient(port);
        this.listener = listener;
    }

    /* PACKAGE */ static final AceResponse loadStatus(String statsUrl, Long tick) throws Exception {
        return AcestreamHttpClient.load(statsUrl, Status.class);
    }

    /* PACKAGE */ static final Status extractStatus(AceResponse response) throws Exception {
        return (Status) response.response;
    }

    /* PACKAGE */ final void handleStreamResponse(AceResponse response) {
        // Replaces any previous stream; the listener is told true only when a non-null Stream came
        // back.
        stream = (Stream) response.response;

        listener.onStreamStart(stream != null);
    }

    public String getStatsUrl() {
        if (stream == null) {
            return null;
        }
        return stream.statsUrl;
    }

    @NonNull
    public Flowable<Status> getStatusFlowable() {
        String statsUrl = getStatsUrl();
        if (TextUtils.isEmpty(statsUrl)) {
            return Flowable.empty();
        }

        // Polls the stats URL once a second, with the first request after one second. Any load or
        // cast error ends polling silently by switching to a flow that never emits or completes.
        return Flowable.interval(1, TimeUnit.SECONDS)
                .map(new StatusLoader(statsUrl))
                .map(StatusExtractor.instance)
                .onErrorResumeNext(Flowable.never());
    }

    public String getStreamUrl() {
        if (stream == null) {
            return null;
        }
        return stream.playbackUrl;
    }

    public boolean sendCommand(@NonNull String command, AcestreamHttpClient.Listener<String> listener) {
        // Returns false without making a request when no stream is active or the stream has no
        // command URL.
        if (stream == null || stream.commandUrl == null) {
            return false;
        }

        // For example, the command stop requests commandUrl?method=stop.
        AcestreamHttpClient.load(stream.commandUrl + "?method=" + command, String.class, listener);
        return true;
    }

    public void start(@NonNull AceType type, @NonNull String content) {
        // For a type whose name is id and content "abc 1", the path becomes
        // ace/manifest.m3u8?format=json&id=abc%201.
        String path = String.format("ace/manifest.m3u8?format=json&%s=%s", type.name, Uri.encode(content));
        httpClient.loadPath(path, Stream.class, streamListener);
    }

    public void stop() {
        // Sends stop before clearing the stream so the command URL is still available; with a null
        // listener the reply is dropped.
        sendCommand("stop", null);

        stream = null;
    }

    public interface Listener {
        void onStreamStart(boolean result);
    }

}
