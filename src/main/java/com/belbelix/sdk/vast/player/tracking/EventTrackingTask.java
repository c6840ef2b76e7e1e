/*
 * Sends the tracking requests for one batch of events. TaskBuilder passes each event's URL,
 * together with the offset, tracking id and sequence, through TrackingUrl's builder to form the
 * final URLs. run then issues a GET for each URL in order through the given HttpClient. Results
 * are only logged; nothing is retried or returned to the caller.
 */
package com.belbelix.sdk.vast.player.tracking;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.network.http.HttpMethod;
import com.belbelix.sdk.network.http.HttpRequest;
import com.belbelix.sdk.vast.domain.TrackingUrl;
import com.belbelix.sdk.vast.domain.TrackingEvent;
import com.belbelix.sdk.vast.util.VASTLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class EventTrackingTask implements Runnable {

    @NonNull
    private final HttpClient httpClient;

    /**
     * Final request URLs in event order. Never empty for a built task, because the builder returns
     * null instead of creating a task with no URLs.
     */
    @NonNull
    @VisibleForTesting
    final List<String> urls;

    private EventTrackingTask(@NonNull final HttpClient client,
                              @NonNull final List<String> trackerEventUrls) {
        httpClient = client;
        urls = trackerEventUrls;
    }

    @Override
    public void run() {
        // An IOException on one URL is logged and the loop moves on, so one unreachable tracker
        // does not stop the rest. Other exceptions are not caught here and end the run.
        for (final String url : urls) {
            try {
                VASTLog.d("Trying to track event: url [" + url + "]");
                final HttpRequest request = new HttpRequest.Builder()
                        .setHttpMethod(HttpMethod.GET)
                        .setUrl(url)
                        .build();
                // The request executes synchronously inside this log call, so the status is logged
                // once the response arrives, and the next URL waits for it.
                VASTLog.d("Tracking event: url [" + url + "], statusCode [" + httpClient.execute(request).getStatusCode() + "]");
            } catch (IOException e) {
                VASTLog.d("Failed to track event: url: [" + url + "], reason [" + e.getMessage() + "]");
            }
        }
    }

    static class TaskBuilder {

        @Nullable
        private List<TrackingEvent> events;

        @Nullable
        private String trackingId;

        @Nullable
        private Long offsetMillis;

        @Nullable
        private Integer sequence;

        @NonNull
        TaskBuilder setSequence(@Nullable final Integer seq) {
            sequence = seq;
            return this;
        }

        @NonNull
        TaskBuilder setOffsetMillis(@Nullable final Long offset) {
            offsetMillis = offset;
            return this;
        }

        @NonNull
        TaskBuilder setTrackingId(@NonNull final String id) {
            trackingId = id;
            return this;
        }

        @NonNull
        TaskBuilder setEvents(@NonNull final List<TrackingEvent> list) {
            // Wraps the caller's list as a read-only view rather than a copy, so later changes to
            // that list still show through until build reads it.
            events = Collections.unmodifiableList(list);
            return this;
        }

        @Nullable
        EventTrackingTask build(@NonNull final HttpClient client) {
            if (events == null) {
                return null;
            }
            if (events.isEmpty()) {
                return null;
            }

            final List<String> trackerEventUrls = new ArrayList<String>();
            // Events with a null or empty URL are skipped. With two events, one of them with an
            // empty URL, the task holds one URL; if none remain, build returns null and nothing is
            // sent.
            for (TrackingEvent vastEvent : events) {
                final String vastEventTrackingUrl = vastEvent.url;
                if (TextUtils.isEmpty(vastEventTrackingUrl)) {
                    continue;
                }
                final String finalVastEventTrackingUrl = TrackingUrl.builder(vastEventTrackingUrl)
                        .setOffsetMillis(offsetMillis)
                        .setTrackingId(trackingId)
                        .setSequence(sequence)
                        .build();
                trackerEventUrls.add(finalVastEventTrackingUrl);
            }
            if (trackerEventUrls.isEmpty()) {
                return null;
            }
            return new EventTrackingTask(client, trackerEventUrls);
        }
    }
}
