package com.belbelix.sdk.network;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.consts.AdType;
import com.belbelix.sdk.logger.Logger;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpMethod;
import com.belbelix.sdk.network.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;

/**
 * Tells the ad server that a video ad was watched to the end: a JSON POST to
 * {@code <server>/report/video}, sent off the main thread; the answer is not read.
 */
public class VideoReportApiRequest {

    @Nullable
    private String adUnitId;
    @NonNull
    private Set<String> availableAdapters = Collections.emptySet();
    @Nullable
    private AdType adType;
    @Nullable
    private String adNetworkId;
    @Nullable
    private String mediationToken;

    @NonNull
    public VideoReportApiRequest withAdUnitId(@Nullable String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    @NonNull
    public VideoReportApiRequest withAvailableAdapters(@NonNull Set<String> availableAdapters) {
        this.availableAdapters = availableAdapters;
        return this;
    }

    @NonNull
    public VideoReportApiRequest withAdType(@Nullable AdType adType) {
        this.adType = adType;
        return this;
    }

    @NonNull
    public VideoReportApiRequest withAdNetworkId(@Nullable String adNetworkId) {
        this.adNetworkId = adNetworkId;
        return this;
    }

    @NonNull
    public VideoReportApiRequest withMediationToken(@Nullable String mediationToken) {
        this.mediationToken = mediationToken;
        return this;
    }

    public void post(@NonNull Context context) {
        final String body;
        try {
            body = new JSONObject()
                    .put("adUnitId", adUnitId)
                    .put("adapters", new JSONArray(availableAdapters))
                    .put("adType", adType == null ? null : adType.name())
                    .put("network", adNetworkId)
                    .put("token", mediationToken)
                    .toString();
        } catch (JSONException e) {
            Logger.error("Video report not built", e);
            return;
        }
        final HttpRequest request = new HttpRequest.Builder().setHttpMethod(HttpMethod.POST)
                .setUrl(GetAdCall.getServerUrl() + "report/video").setBody(body).build();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new HttpClient().execute(request);
                } catch (IOException e) {
                    Logger.warn("Video report failed: " + e.getMessage());
                }
            }
        }, "Belbelix_VideoReport").start();
    }
}
