/*
 * Builds a schedule bound to a Session through a builder. The private constructor copies the name,
 * session and interrupter list from the builder, so instances are created only by build().
 */
package com.raltatia.datacollection.schedules;

import android.support.annotation.NonNull;

import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.interrupters.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScheduleBySession is a schedule tied to a {@link Session}.
 */
public class ScheduleBySession extends Schedule
{
    /**
     * The builder never fills this list, so it stays empty.
     */
    @NonNull
    private List<ScheduleManager.Event> triggerEvents = new ArrayList<>();
    public final Session session;

    private ScheduleBySession(@NonNull ScheduleBySessionBuilder builder)
    {
        name = builder.name;
        session = builder.session;
        // The schedule keeps the builder's own interrupter list object, not a copy of it.
        interrupterEvents = builder.interrupterEvents;
    }

    @Expose
    public static ScheduleBySessionBuilder getBuilder()
    {
        return new ScheduleBySessionBuilder();
    }

    /**
     * A ScheduleBySessionBuilder is a tool to create {@link ScheduleBySession}s.
     * Use {@link ScheduleBySession#getBuilder()} to get one.
     */
    public static class ScheduleBySessionBuilder
    {
        /**
         * The builder has no setter for the name, so it stays null unless code in this package
         * sets the field.
         */
        String name;
        Session session;
        final List<ScheduleManager.Event> interrupterEvents = new ArrayList<>();

        @NonNull
        @Expose
        public ScheduleBySession build()
        {
            return new ScheduleBySession(this);
        }

        @NonNull
        @Expose
        public ScheduleBySession.ScheduleBySessionBuilder setSession(Session session)
        {
            this.session = session;
            return this;
        }
    }
}
