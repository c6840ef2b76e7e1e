package com.raltatia.datacollection.interrupters;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.schedules.ScheduleManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Expose
public class Session implements Serializable {

    public ScheduleManager.Event event;

    public List<ScheduleManager.Event> events;

    private Session() {
    }

    /**
     * The session shares the builder's list rather than copying it. Later addEnd calls on the same
     * builder therefore change the built session.
     */
    private Session(@NonNull Builder builder) {
        this.event = builder.start;
        this.events = builder.ends;
    }

    @NonNull
    @Expose
    static public Session get(@NonNull ScheduleManager.Event startEvent) {
        return getBuilder()
                .setStart(startEvent)
                .addEnd(startEvent.getComplement())
                .build();
    }

    @Expose
    public static Builder getBuilder() {
        return new Builder();
    }

    public static class Builder {

        private ScheduleManager.Event start;
        @NonNull
        private final List<ScheduleManager.Event> ends = new ArrayList<>();

        @Expose
        @NonNull
        public Builder setStart(
                ScheduleManager.Event event) {
            start = event;
            return this;
        }

        @Expose
        @NonNull
        public Builder addEnd(
                ScheduleManager.Event event
        ) {
            // Duplicates and nulls are kept as given.
            ends.add(event);
            return this;
        }

        @Expose
        @NonNull
        public Session build() {
            return new Session(this);
        }
    }
}
