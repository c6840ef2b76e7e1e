/*
 * HTTP access to the Ace Stream engine through one shared OkHttp client. The blocking load fetches
 * a URL and wraps the body in an AceResponse. The listener variant runs that same load on the IO
 * scheduler through BodyLoader and turns any error into an AceResponse with ErrorResponseMapper.
 * It then delivers the result on the Android main thread through ResponseConsumer. Instances only
 * build URLs from the device's active IP address and a port.
 */
package com.dramemex.acestream.http;

import android.support.annotation.NonNull;

import com.dramemex.WiseApplication;
import com.dramemex.acestream.models.AceResponse;
import com.dramemex.utils.NetworkUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class AcestreamHttpClient {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String ipAddress;
    private int port;

    public AcestreamHttpClient(int port) {
        // The address is read once, at construction, so a later network change is not picked up by
        // this instance.
        this.ipAddress = NetworkUtils.getActiveIpAddress(WiseApplication.getInstance());
        this.port = port;
    }

    /* PACKAGE */ static final AceResponse loadBody(@NonNull Class type, String url) throws Exception {
        return load(url, type);
    }

    /* PACKAGE */ static final void notifyListener(Listener listener, AceResponse response) throws Exception {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @NonNull
    public static <T> AceResponse<T> load(@NonNull String url, @NonNull Class<T> type) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Throws IOException on network failure; the whole body is read as a string before it is
        // parsed.
        return AceResponse.create(CLIENT.newCall(request).execute().body().string(), type);
    }

    @NonNull
    public static <T> Disposable load(
            @NonNull String url,
            @NonNull Class<T> type,
            Listener<T> listener) {
        Single single = loadAsSingle(url, type);
        ResponseConsumer consumer = new ResponseConsumer(listener);
        // Errors become an AceResponse built from the Throwable, so the listener sees failures as
        // ordinary responses. subscribeOn keeps the blocking request on the IO scheduler, and
        // observeOn hands the result to the main thread.
        return single.onErrorReturn(ErrorResponseMapper.instance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(consumer);
    }

    @NonNull
    public static <T> Single<AceResponse<T>> loadAsSingle(@NonNull String url, @NonNull Class<T> type) {
        // Nothing is fetched until subscription, because the request happens inside map.
        return Single.just(url)
                .map(new BodyLoader<>(type));
    }

    @NonNull
    public String getUrl(@NonNull String path) {
        return String.format("http://%s:%s/%s", ipAddress, port, path);
    }

    public <T> void loadPath(@NonNull String path, @NonNull Class<T> type, @NonNull Listener<T> listener) {
        load(getUrl(path), type, listener);
    }

    public interface Listener<T> {
        void onResponse(@NonNull AceResponse<T> response);
    }

}
