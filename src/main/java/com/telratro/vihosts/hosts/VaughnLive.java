/*
 * Resolves a VaughnLive channel page into an RTMP link built from a token pushed over a WebSocket.
 * getMedia stores the channel and page URL, then fetches the page on an io thread to find the
 * player SWF URL. On the main thread, connect opens a socket to a randomly picked server and arms
 * a ten-second timeout. Once the socket opens, a join command is sent. The fourth field of the
 * first message with at least four fields goes to onToken, which cancels the timeout and delivers
 * the link. Failure, closure or timeout all end in deliverError, and onDestroy tears down the
 * timer, socket and subscription.
 */
package com.telratro.vihosts.hosts;

import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.telratro.vihosts.bases.BaseMediaHost;
import com.telratro.vihosts.models.HostResult;
import com.telratro.vihosts.models.Vimedia;
import com.telratro.vihosts.regex.Regex;
import com.telratro.vihosts.ua.UserAgent;
import com.telratro.vihosts.utils.RandomList;
import com.telratro.vihosts.utils.URLUtils;
import com.telratro.vihosts.web.WebClient;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class VaughnLive extends BaseMediaHost {

    /**
     * One server is picked at random on each connect call.
     */
    private static final RandomList<String> servers = new RandomList<>(new String[]{
            "sapi-ws-1x01.vaughnlive.tv",
            "sapi-ws-1x02.vaughnlive.tv",
            "sapi-ws-1x03.vaughnlive.tv",
            "sapi-ws-1x04.vaughnlive.tv",
            "sapi-ws-1x05.vaughnlive.tv",
            "sapi-ws-2x01.vaughnlive.tv",
            "sapi-ws-2x02.vaughnlive.tv",
            "sapi-ws-2x03.vaughnlive.tv",
            "sapi-ws-2x04.vaughnlive.tv",
            "sapi-ws-2x05.vaughnlive.tv"});
    private static final long timeoutMillis = TimeUnit.SECONDS.toMillis(10);
    private static final String userAgent = new UserAgent.Request()
            .includeWebKit().generate();

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the host; the
     * token handling and the timeout run there.
     */
    private Handler handler;
    /**
     * Set by connect and cleared when the server closes the socket; onDestroy closes it only while
     * it is still set.
     */
    private WebSocket socket;
    private String channel;
    private String pageUrl;
    private String swfUrl;
    private Disposable subscription;
    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            deliverError(t);
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            sendJoin();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            // Messages are semicolon-delimited, e.g. a;b;c;TOKEN gives TOKEN. Shorter messages are
            // ignored, and the timeout keeps running.
            String[] tokens = text.split(";");
            if (tokens.length < 4) {
                return;
            }

            // Listener callbacks arrive on OkHttp's thread, so the token is moved to the handler's
            // thread before any state is touched.
            handler.post(() -> onToken(tokens[3]));
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            socket = null;
            deliverError();
        }
    };
    /**
     * Calls deliverError with no cause if no token has arrived within timeoutMillis.
     */
    private final Runnable timeoutRunnable = this::deliverError;

    public VaughnLive() {
        handler = new Handler();
    }

    private void sendJoin() {
        try {
            // The join line ends with a newline and a NUL character. It relies on channel, which
            // getMedia set before connecting.
            socket.send("MVN LOAD3 #vl-" + channel + "\n\0");
        } catch (Exception e) {
            deliverError(e);
        }
    }

    @NonNull
    private String getChannel(@NonNull String url) {
        // The last path segment is the channel, e.g. a URL ending in /somechannel gives
        // somechannel.
        return Uri.parse(url).getLastPathSegment();
    }

    @NonNull
    private String resolveMediaUrl(String referer) throws Exception {
        WebClient client = new WebClient(userAgent);
        client.addHeader("Referer", referer);

        String html = client.get(pageUrl);
        // Captures the first quoted embedSWF argument that contains Player. A relative value is
        // resolved against pageUrl.
        Matcher matcher = Regex.findFirst(Patterns.embedPattern, html);

        return URLUtils.resolve(pageUrl, matcher.group(1));
    }

    private void connect(@NonNull String swfUrl) {
        OkHttpClient client = new OkHttpClient();
        String server = servers.random();
        String url = "wss://" + server;
        Request request = new Request.Builder()
                .url(url)
                .build();

        this.swfUrl = swfUrl;
        // swfUrl is stored before the socket exists, because onToken reads it once a token
        // arrives.
        socket = client.newWebSocket(request, socketListener);

        // The timeout is counted from the connect request, not from the socket opening.
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    public static String getName() {
        return "VaughnLive";
    }

    public static boolean isValid(String url) {
        return Regex.matches(url, Patterns.pattern);
    }

    @Override
    protected void getMedia(@NonNull String url, String referer) {
        channel = getChannel(url);
        pageUrl = url;

        // The page fetch runs on the io scheduler, and connect runs on the main thread, where the
        // handler lives.
        subscription = Single.fromCallable(() -> resolveMediaUrl(referer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::connect, this::deliverError);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeCallbacks(timeoutRunnable);

        if (socket != null) {
            // 1001 is the standard going-away close code.
            socket.close(1001, "Going Away");
        }

        if (subscription != null) {
            subscription.dispose();
        }
    }

    protected void onToken(@NonNull String token) {
        Vimedia media = new Vimedia();

        handler.removeCallbacks(timeoutRunnable);

        String playpath = String.format("live_%s", channel);
        // The link is the RTMP URL carrying the token, followed by space-separated playpath,
        // swfUrl and pageUrl options. playpath is live_ plus the channel.
        media.link = String.format("rtmp://198.255.0.10/live?%s", token) +
                " playpath=" + playpath +
                " swfUrl=" + swfUrl +
                " pageUrl=" + pageUrl;

        media.url = pageUrl;

        deliverResult(HostResult.create(media));
    }

    static class Patterns {
        public static final Pattern pattern = Pattern.compile("https?://((www\\.)*)vaughnlive\\.tv/.+");
        public static final Pattern embedPattern = Pattern.compile(".+embedSWF\\(\"(.+?Player.+?)\"");
    }

}
