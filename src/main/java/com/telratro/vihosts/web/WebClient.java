/*
 * Sends HTTP requests through an OkHttp client that is built once, on first use, around a cookie
 * jar made in the constructor, so cookies persist across calls on one instance. execute is the
 * single path every GET, POST and form submission takes: it copies the stored default headers and
 * the User-Agent onto the request before running it synchronously. A network interceptor records
 * the URL of the latest request, which after redirects is the final address. Subclasses can
 * replace the cookie jar or adjust the client builder through the protected hooks.
 */
package com.telratro.vihosts.web;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.telratro.vihosts.ua.DeviceUserAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookieStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class WebClient {

    /**
     * Holds one value per header name, so a repeated addHeader for the same name replaces the
     * earlier value.
     */
    private class HeaderMap extends HashMap<String, String> {
    }

    /**
     * Set only by the default onCreateCookieJar; the getters for the manager and its store read
     * this field.
     */
    private CookieManager cookieManager;
    private CookieJar cookieJar;
    private HeaderMap headers = new HeaderMap();
    private OkHttpClient httpClient;
    private HttpUrl lastUrl;
    private String userAgent;

    /**
     * Registered as a network interceptor, so it runs for each hop of a redirect chain and leaves
     * lastUrl at the last address requested.
     */
    private final Interceptor urlTracker = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            lastUrl = request.url();
            return chain.proceed(request);
        }
    };

    public WebClient() {
        // Passing null makes the other constructor fall back to the device user agent.
        this(null);
    }

    public WebClient(@Nullable String userAgent) {
        if (userAgent == null) {
            userAgent = DeviceUserAgent.get();
        }

        // This overridable hook runs inside the constructor, before any subclass constructor body,
        // so an override cannot rely on subclass fields being set.
        cookieJar = onCreateCookieJar();
        this.userAgent = userAgent;
    }

    @NonNull
    public static FormBody toFormBody(@Nullable List<NetworkValue> values) {
        FormBody.Builder builder = new FormBody.Builder();
        if (values != null) {
            // Pairs are added in list order and duplicate names are all kept.
            Stream.of(values).forEach(value -> builder.add(value.getName(), value.getValue()));
        }
        return builder.build();
    }

    @NonNull
    public static InputStream toInputStream(@NonNull Response response) throws IOException {
        ResponseBody body = response.body();
        // A missing body is reported as an IOException with no message.
        if (body == null) {
            throw new IOException();
        }
        return body.byteStream();
    }

    @NonNull
    public static String toString(@NonNull Response response) throws IOException, OutOfMemoryError {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException();
        }
        // string() reads the whole body into memory and closes it, which is why OutOfMemoryError
        // is declared for very large responses.
        return body.string();
    }

    public void addHeader(@NonNull String name, String value) {
        // A null or empty value is ignored and leaves any earlier value in place; removeHeader is
        // needed to drop a header.
        if (!TextUtils.isEmpty(value)) {
            headers.put(name, value);
        }
    }

    public void clearHeaders() {
        headers.clear();
    }

    @NonNull
    public Response execute(@NonNull Request request) throws IOException {
        OkHttpClient httpClient = getHttpClient();
        Request.Builder builder = request.newBuilder();
        // addHeader appends rather than replaces, so a header already present on the passed
        // request is sent twice; the User-Agent below is likewise added on top of any existing
        // one.
        Stream.of(headers).forEach(entry -> {
            builder.addHeader(entry.getKey(), entry.getValue());
        });
        builder.addHeader("User-Agent", userAgent);
        // Runs synchronously on the calling thread; the returned Response still holds an open body
        // that the caller must consume or close.
        return httpClient.newCall(builder.build()).execute();
    }

    @NonNull
    public String get(@NonNull String url) throws IOException {
        Response response = getForResponse(url);
        return toString(response);
    }

    @NonNull
    public String getCookie(@NonNull String url) {
        List<String> cookies = new ArrayList<>();
        // Reads through the client's jar, which builds the client on first use; two cookies give a
        // string like "a=1; b=2".
        for (Cookie cookie : getCookieJar().loadForRequest(HttpUrl.parse(url))) {
            cookies.add(cookie.name() + "=" + cookie.value());
        }
        return TextUtils.join("; ", cookies);
    }

    @NonNull
    public CookieJar getCookieJar() {
        return getHttpClient().cookieJar();
    }

    @NonNull
    public CookieManager getCookieManager() {
        return cookieManager;
    }

    @NonNull
    public CookieStore getCookieStore() {
        return cookieManager.getCookieStore();
    }

    @NonNull
    public Response getForResponse(@NonNull String url) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        return execute(builder.build());
    }

    @NonNull
    public HeaderMap getHeaders() {
        return headers;
    }

    @NonNull
    public OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = onCreateClient();
        }
        return httpClient;
    }

    @Nullable
    public String getLastUrl() {
        // Returns null until a request has reached the network.
        return lastUrl != null ? lastUrl.toString() : null;
    }

    public String getUserAgent() {
        return userAgent;
    }

    @NonNull
    protected OkHttpClient onCreateClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Uses the jar created in the constructor, so cookies set before the client exists are
        // shared with it.
        builder.cookieJar(cookieJar);
        builder.followRedirects(true);
        builder.networkInterceptors().add(urlTracker);
        // The subclass hook runs after the defaults above, so it can override redirect handling or
        // the cookie jar.
        onSetupClient(builder);
        return builder.build();
    }

    @NonNull
    protected CookieJar onCreateCookieJar() {
        cookieManager = new CookieManager();
        return new JavaNetCookieJar(cookieManager);
    }

    protected void onSetupClient(@NonNull OkHttpClient.Builder builder) {
        // Hook for subclasses; the default keeps the platform's certificate validation
    }

    @NonNull
    public String post(@NonNull String url) throws IOException {
        Response response = postForResponse(url);
        return toString(response);
    }

    @NonNull
    public String post(@NonNull String url, @Nullable List<NetworkValue> parameters)
            throws IOException {
        Response response = postForResponse(url, parameters);
        return toString(response);
    }

    @NonNull
    public Response postForResponse(@NonNull String url) throws IOException {
        // A null list yields an empty form body, so the request is still a POST.
        return postForResponse(url, null);
    }

    @NonNull
    public Response postForResponse(@NonNull String url, @Nullable List<NetworkValue> parameters)
            throws IOException {
        FormBody body = toFormBody(parameters);
        Request.Builder builder = new Request.Builder();
        builder.post(body);
        builder.url(url);
        return execute(builder.build());
    }

    public void removeHeader(@NonNull String name) {
        headers.remove(name);
    }
}
