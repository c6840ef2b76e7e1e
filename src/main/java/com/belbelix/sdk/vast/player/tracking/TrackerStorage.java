package com.belbelix.sdk.vast.player.tracking;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.util.SparseArray;

import com.belbelix.sdk.vast.domain.TrackingEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds tracking events grouped by type and marks each one as tracked once it is handed out, so
 * each event fires at most once.
 */
public class TrackerStorage {

    @NonNull
    @VisibleForTesting
    final SparseArray<List<TrackingEvent>> eventsByType;

    @VisibleForTesting
    TrackerStorage(@NonNull final SparseArray<List<TrackingEvent>> map) {
        eventsByType = map;
    }

    /**
     * Both lookups are synchronized because handing out an event also flips its tracked flag;
     * without the lock, two threads could return the same event.
     */
    @Nullable
    synchronized List<TrackingEvent> getEvents(final int eventType) {
        return getEventsInRange(eventType, -1L, -1L);
    }

    /**
     * Retrieves the events for the given type in the passed range
     * @param eventType the type of the events to retrieve
     * @param position the position in time for which to return events from
     * @param duration the duration in time for which to return events from
     */
    @Nullable
    synchronized List<TrackingEvent> getEventsInRange(final int eventType,
                                                           final long position,
                                                           final long duration) {
        // Returns null for an unknown type and an unmodifiable, possibly empty, list otherwise.
        final List<TrackingEvent> eventList = eventsByType.get(eventType);
        if (eventList == null) {
            return null;
        }
        final List<TrackingEvent> events = new ArrayList<TrackingEvent>();
        for (final TrackingEvent event : eventList) {
            // without a position and duration the range check is skipped
            if (event.wasTracked() || position != -1L && duration != -1L && !event.matchesProgress(duration, position)) {
                continue;
            }
            // ArrayList.add always returns true, so this marks the event tracked at the moment it
            // is returned.
            event.tracked = events.add(event);
        }
        return Collections.unmodifiableList(events);
    }

    public static class TrackerStorageBuilder {
        @Nullable
        private List<TrackingEvent> events;

        @NonNull
        public TrackerStorageBuilder setEvents(@NonNull final List<TrackingEvent> list) {
            // The list is copied, so later changes to the caller's list do not reach the storage;
            // the event objects themselves are shared.
            events = new ArrayList<TrackingEvent>(list);
            return this;
        }

        @NonNull
        public TrackerStorage build() {
            // Events keep their input order within each type.
            final List<TrackingEvent> list = events == null ? Collections.<TrackingEvent>emptyList() : events;
            final SparseArray<List<TrackingEvent>> events= new SparseArray<List<TrackingEvent>>();
            for (final TrackingEvent event : list) {
                final int type = event.type;
                List<TrackingEvent> eventList = events.get(type);
                if (eventList == null) {
                    eventList = new ArrayList<TrackingEvent>();
                    events.append(type, eventList);
                }
                eventList.add(event);
            }
            return new TrackerStorage(events);
        }
    }
}
