package com.belbelix.sdk.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.base.AdUnitStorage;
import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.mediation.BannerSize;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpMethod;
import com.belbelix.sdk.network.http.HttpRequest;
import com.belbelix.sdk.network.parsers.MediationResponse;
import com.belbelix.sdk.network.parsers.ResponseParsingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Set;

/**
 * Asks the ad server what to show for an ad unit: a JSON POST to {@code <server>/ad} answered by a
 * {@link MediationResponse}. The server URL is the SDK's setting ({@link #setServerUrl}).
 */
public class GetAdCall {

    private static final long DEFAULT_TTL_SECONDS = 30 * 60;
    private static final int DEFAULT_IMPRESSION_PERCENT = 50;

    /**
     * The ad server; this machine until the host app sets it.
     */
    @NonNull
    private static volatile String serverUrl = "http://127.0.0.1:8080/belbelix/";

    @NonNull
    private final String adUnitId;
    @NonNull
    private final Set<String> adapters;
    @NonNull
    private final AdType adType;
    @NonNull
    private final BannerSize bannerSize;
    @Nullable
    private final String token;
    @Nullable
    private final String requestData;
    @NonNull
    private final AdUnitStorage adUnitStorage;
    @NonNull
    private final HttpClient httpClient;

    public GetAdCall(@NonNull String adUnitId, @NonNull Set<String> adapters, @NonNull AdType adType,
                     @NonNull BannerSize bannerSize, @Nullable String token, @Nullable String requestData,
                     @NonNull AdUnitStorage adUnitStorage, @NonNull HttpClient httpClient) {
        this.adUnitId = adUnitId;
        this.adapters = adapters;
        this.adType = adType;
        this.bannerSize = bannerSize;
        this.token = token;
        this.requestData = requestData;
        this.adUnitStorage = adUnitStorage;
        this.httpClient = httpClient;
    }

    public static void setServerUrl(@NonNull String url) {
        serverUrl = url.endsWith("/") ? url : url + "/";
    }

    @NonNull
    public static String getServerUrl() {
        return serverUrl;
    }

    @NonNull
    String buildBody() throws JSONException {
        return new JSONObject()
                .put("adUnitId", adUnitId)
                .put("adapters", new JSONArray(adapters))
                .put("adType", adType.name())
                .put("bannerSize", bannerSize.name())
                .put("token", token == null ? JSONObject.NULL : token)
                .put("requestData", requestData == null ? JSONObject.NULL : requestData)
                .toString();
    }

    /**
     * Runs the call on the calling thread; an error status or an unreadable answer throws.
     */
    @NonNull
    public MediationResponse execute() throws IOException {
        final HttpClient.Response response;
        try {
            response = httpClient.execute(new HttpRequest.Builder()
                    .setHttpMethod(HttpMethod.POST)
                    .setUrl(serverUrl + "ad")
                    .setBody(buildBody())
                    .build());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (response.getStatusCode() != 200 || response.getBody() == null) {
            throw new IOException("Ad server answered " + response.getStatusCode());
        }
        try {
            final JSONObject json = new JSONObject(response.getBody());
            final MediationResponse mediationResponse = MediationResponse.parse(json);
            adUnitStorage.update(json.optLong("ttl", DEFAULT_TTL_SECONDS) * 1000,
                    json.optInt("impressionPercent", DEFAULT_IMPRESSION_PERCENT));
            return mediationResponse;
        } catch (JSONException e) {
            throw new ResponseParsingException("Couldn't parse response: [" + response.getBody() + "]", e);
        }
    }
}
