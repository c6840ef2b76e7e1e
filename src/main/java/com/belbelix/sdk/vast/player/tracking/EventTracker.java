/*
 * Turns player events into tracking requests. Each public method asks a TrackerStorage for the
 * stored events of one numeric type: either all of them, or only those whose progress matches the
 * given position and duration. It hands that list to submit, which wraps the events in an
 * EventTrackingTask stamped with the media URL as tracking id and an optional offset or sequence.
 * The task then runs on the executor, off the caller's thread. The storage sets the tracked flag
 * on every event it returns and skips events whose wasTracked() is true, so later calls pass over
 * events it has already handed out. Instances come from Builder or buildDefault.
 */
package com.belbelix.sdk.vast.player.tracking;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.domain.TrackingEvent;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventTracker {

    /**
     * Events grouped by type. Every tracking method reads from this one storage, and it marks what
     * it returns, so it is the shared record of which events have been handed out for sending.
     */
    @NonNull
    private final TrackerStorage storage;

    @NonNull
    private final HttpClient httpClient;

    /**
     * Runs each tracking task. buildDefault gives every tracker its own cached thread pool, so
     * several tasks can run at once and their requests are not ordered relative to one another.
     */
    @NonNull
    private final ExecutorService executorService;

    /**
     * Non-empty media URL taken from the model and passed as the tracking id with every task;
     * Builder refuses to build without it.
     */
    @NonNull
    private final String mediaUrl;

    private EventTracker(@NonNull final TrackerStorage trackerStorage,
                         @NonNull final HttpClient client,
                         @NonNull final ExecutorService service,
                         @NonNull final String url) {
        storage = trackerStorage;
        httpClient = client;
        executorService = service;
        mediaUrl = url;
    }

    /**
     * The three short overloads differ only in which of offset and sequence they fill; the value
     * they do not take stays null.
     */
    private void submit(@Nullable final List<TrackingEvent> events) {
        submit(events, null, null);
    }

    private void submit(@Nullable final List<TrackingEvent> events,
                        @Nullable final Integer sequence) {
        submit(events, null, sequence);
    }

    private void submit(final @Nullable List<TrackingEvent> events,
                        @Nullable Long offset) {
        submit(events, offset, null);
    }

    /**
     * Returns early on a null or empty list, so no task is built; the storage returns null when it
     * holds no events of the requested type.
     */
    private void submit(final @Nullable List<TrackingEvent> events,
                        @Nullable Long offset,
                        @Nullable Integer sequence) {
        if (events == null || events.isEmpty()) {
            return;
        }

        final Runnable eventTrackingTask = new EventTrackingTask.TaskBuilder()
                .setEvents(events)
                .setTrackingId(mediaUrl)
                .setSequence(sequence)
                .setOffsetMillis(offset)
                .build(httpClient);

        // The task builder also returns null when none of the events has a non-empty URL, so there
        // is nothing to send.
        if (eventTrackingTask == null) {
            return;
        }
        // Queued rather than run inline, so the HTTP calls happen on pool threads instead of in
        // the player callbacks that call these methods.
        executorService.submit(eventTrackingTask);
    }

    /**
     * Builds a default instance of {@link EventTracker}
     * @param model used to create an instance of {@link EventTracker}
     */
    @Nullable
    public static EventTracker buildDefault(@NonNull final VastModel model) {
        // Returns null whenever Builder does, for example when the model has no media URL. Each
        // call creates a new thread pool and HTTP client, and the storage builder copies
        // model.trackings into its own list.
        final ExecutorService executorService = Executors.newCachedThreadPool();
        final HttpClient httpClient = new HttpClient();
        final TrackerStorage.TrackerStorageBuilder trackerStorageBuilder = new TrackerStorage.TrackerStorageBuilder().setEvents(model.trackings);
        return new Builder().setExecutorService(executorService)
                .setHttpClient(httpClient)
                .setVastModel(model)
                .setTrackerStorage(trackerStorageBuilder)
                .build();
    }

    /**
     * Ranged methods like this one use getEventsInRange, which keeps only events whose
     * matchesProgress accepts this duration and position. The position is also passed on as the
     * offset in milliseconds.
     */
    public void click(long position, long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(
                3,
                position,
                duration);
        submit(events, position);
    }

    public void close(long position, long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(
                15,
                position,
                duration);
        submit(events, position);
    }

    public void closeLinear(long position, long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(
                16,
                position,
                duration);
        submit(events, position);
    }

    /**
     * Methods without progress data use getEvents, which passes -1 for both position and duration.
     * The range check is therefore skipped, and every untracked event of the type is returned.
     */
    public void companionClick() {
        final List<TrackingEvent> events = storage.getEvents(6);
        submit(events);
    }

    public void companionImpression() {
        final List<TrackingEvent> events = storage.getEvents(19);
        submit(events);
    }

    public void complete() {
        final List<TrackingEvent> events = storage.getEvents(12);
        submit(events);
    }

    public void creativeView(final long position, final long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(
                7,
                position,
                duration);
        submit(events, position);
    }

    /**
     * The Integer argument selects the two-argument submit overload that takes a sequence, so the
     * error code reaches the task builder as the sequence value, with no offset.
     */
    public void error(@NonNull Integer errorType) {
        final List<TrackingEvent> events = storage.getEvents(1);
        submit(events, errorType);
    }

    public void firstQuartile(long position, long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(
                9,
                position,
                duration);
        submit(events, position);
    }

    public void iconClick() {
        final List<TrackingEvent> events = storage.getEvents(5);
        submit(events);
    }

    public void iconImpression() {
        final List<TrackingEvent> events = storage.getEvents(4);
        submit(events);
    }

    public void impression(long position, long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(
                2,
                position,
                duration);
        submit(events, position);
    }

    public void midPoint(long position, long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(
                10,
                position,
                duration);
        submit(events, position);
    }

    public void pause(final long position, final long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(
                13,
                position,
                duration);
        submit(events, position);
    }

    /**
     * The player view calls this on every valid progress update, before the quartile methods. Only
     * events whose matchesProgress accepts the position are sent, and each is then marked tracked.
     */
    public void progress(long position, long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(
                17,
                position,
                duration);
        submit(events, position);
    }

    public void resume(final long position, final long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(
                14,
                position,
                duration);
        submit(events, position);
    }

    public void skip(long position, long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(
                18,
                position,
                duration);
        submit(events, position);
    }

    public void start(final long position, final long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(
                8,
                position,
                duration);
        submit(events, position);
    }

    public void thirdQuartile(final long position, final long duration) {
        final List<TrackingEvent> events = storage.getEventsInRange(11,
                position,
                duration);
        submit(events, position);
    }

    /**
     * Collects the parts of an EventTracker. build returns null rather than throwing when the
     * model, executor or HTTP client is missing, or when the model has no media model or an empty
     * media URL.
     */
    public static class Builder {
        @Nullable
        private VastModel model;
        @Nullable
        private HttpClient httpClient;
        @Nullable
        private ExecutorService executorService;
        @Nullable
        private TrackerStorage.TrackerStorageBuilder trackerStorage;

        @Nullable
        public EventTracker build() {
            if (model == null) {
                return null;
            }
            if (executorService == null) {
                return null;
            }
            if (httpClient == null) {
                return null;
            }
            final String mediaUrl = model.mediaModel == null ? null : model.mediaModel.mediaUrl;
            if (TextUtils.isEmpty(mediaUrl)) {
                return null;
            }
            // Without a storage builder the tracker gets an empty storage, so every tracking call
            // finds no events and sends nothing.
            final TrackerStorage localStorage = this.trackerStorage == null ? new TrackerStorage.TrackerStorageBuilder().build() : this.trackerStorage.build();
            return new EventTracker(localStorage, httpClient, executorService, mediaUrl);
        }

        @NonNull
        public Builder setExecutorService(@Nullable final ExecutorService service) {
            executorService = service;
            return this;
        }

        @NonNull
        public Builder setHttpClient(@Nullable final HttpClient client) {
            httpClient = client;
            return this;
        }

        @NonNull
        public Builder setTrackerStorage(@Nullable final TrackerStorage.TrackerStorageBuilder storageBuilder) {
            trackerStorage = storageBuilder;
            return this;
        }

        @NonNull
        public Builder setVastModel(@Nullable final VastModel vastModel) {
            model = vastModel;
            return this;
        }
    }
}
