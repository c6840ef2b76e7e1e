/*
 * Turns scheduling events into work on stored routines: each event uploads pending data, runs the
 * named time-based routine, applies interrupter changes, then starts the event's measurements and
 * monitors. Routine rows are read from RoutineDatabase with SQL and the results are kept in
 * per-event and per-routine maps, which clearCaches empties whenever routines or interrupted
 * states change so the next call queries again. A routine that needs an event that is not active
 * yet is marked waiting for it, and runMeasurementsForEvent runs it 2 seconds after that event
 * next arrives. Most queries skip interrupted rows, so performTasksForEvent applies interrupter
 * changes before it picks measurements and monitors.
 */
package com.raltatia.datacollection.routines;

import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.configurations.VideoTestConfig;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.VideoMeasurementInstruction;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.schedules.MonitorInstruction;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.schedules.TimeBasedSchedule;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.schedules.timebased.OneShotReceiver;
import com.raltatia.datacollection.schedules.timebased.PeriodicReceiver;
import com.raltatia.datacollection.sending.AllDataUploader;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RoutineManager implements RoutineManagerInterface {

    /**
     * Monitor instructions built by runScheduledMonitors, keyed by event; a missing key means the
     * event has not been queried since the last clearCaches.
     */
    @NonNull
    private final Map<ScheduleManager.Event, List<MonitorInstruction>> monitorsByEvent = new HashMap<>();
    /**
     * Events each routine depends on, filled by runRoutine from
     * RoutineDatabase.getEventsByRoutine.
     */
    @NonNull
    private final Map<String, List<ScheduleManager.Event>> eventsByRoutine = new HashMap<>();
    /**
     * Whether an event has an interrupter flag, so handleInterruptChanges asks the database only
     * once per event between cache clears.
     */
    @NonNull
    private final Map<ScheduleManager.Event, Boolean> interruptCheckedEvents = new HashMap<>();
    /**
     * Measurement instructions to start when a non-time-based event fires, filled by
     * runMeasurementsForEvent.
     */
    @NonNull
    private final Map<ScheduleManager.Event, List<MeasurementInstruction>> measurementsByEvent = new HashMap<>();
    /**
     * Measurement instructions per routine name, filled by runRoutine; deleteRoutine removes just
     * the deleted routine's entry.
     */
    @NonNull
    private final Map<String, List<MeasurementInstruction>> measurementsByRoutine = new HashMap<>();
    /**
     * Whether any routine waits on an event; runRoutine removes an event's entry when it marks a
     * routine waiting, so the next runMeasurementsForEvent asks the database again.
     */
    @NonNull
    private final Map<ScheduleManager.Event, Boolean> delayedRoutineFlags = new HashMap<>();
    /**
     * Whether a routine has an alarm row; clearCaches does not empty this map, so a value stays
     * for the life of the singleton.
     */
    @NonNull
    private final Map<String, Boolean> alarmFlagsByRoutine = new HashMap<>();
    /**
     * Instance used for updateInterruptedForEvent; the other RoutineDatabase calls here are
     * static.
     */
    @VisibleForTesting
    RoutineDatabase database = RoutineDatabase.getInstance();
    private AlarmDatabase alarmDatabase = AlarmDatabase.getInstance();
    private MeasurementManager measurementManager = new MeasurementManager();
    private ScheduleManager scheduleManager = new ScheduleManager();
    /**
     * The only instance is made by InstanceHolder.
     */
    private RoutineManager() {
    }
    @NonNull
    public static RoutineManager getInstance() {
        // The JVM initializes InstanceHolder once, on the first call, so every caller gets the
        // same manager and caches.
        return InstanceHolder.instance;
    }

    @VisibleForTesting
    private static void startStopContinuousMonitors(@NonNull final RoutineDatabase routineDatabase, final RoutineDatabase.InterruptedState status) {
        new StringBuilder("startStopContinuousMonitors() called with: routineDatabase = [").append(routineDatabase).append("], status = [").append(status).append("]");
        List<MeasurementInstruction> contMeasurementInstructions;
        contMeasurementInstructions = RoutineDatabase.getInstructionsByInterrupted(status);
        for (MeasurementInstruction instruction : contMeasurementInstructions) {
            Set<ContinuousMonitor> monitors = ((HasRequiredListeners) instruction.measurement).getRequiredListeners();
            for (ContinuousMonitor monitor : monitors) {
                if (status == RoutineDatabase.InterruptedState.NOT_INTERRUPTED) {
                    monitor.start();
                } else if (status == RoutineDatabase.InterruptedState.INTERRUPTED) {
                    monitor.stop();
                } else {
                    throw new IllegalStateException("Status must be NOT_INTERRUPTED or INTERRUPTED for starting/stopping ContinuousMonitors");
                }
            }
        }
    }

    /**
     * Removes every alarms row whose name is not among the event's routine names; the names are
     * joined into a quoted IN list, so ["a", "b"] gives not in ('a','b').
     */
    private static void deleteStaleAlarms(String eventName) {
        List<String> currentRoutineNames = RoutineDatabase.getRoutineNamesForEvent(eventName);
        DbUtils.executeSql(AlarmDatabase.database,
                "delete from alarms where " + AlarmDatabase.Field.NAME + " not in ('" +
                        TextUtils.join("','", currentRoutineNames) + "')");
    }

    @VisibleForTesting
    private void runScheduledMonitors(ScheduleManager.Event event) {
        List<MonitorInstruction> monitors;

        if (event == ScheduleManager.Event.REFRESH_BASE_ROUTINES) {
            startStopContinuousMonitors(database, RoutineDatabase.InterruptedState.NOT_INTERRUPTED);
        }

        final List<MonitorInstruction> monitorInstructions = monitorsByEvent.get(event);
        if (monitorInstructions != null) {
            monitors = monitorInstructions;
        } else {
            List<MonitorInstruction> eventMonitors = new ArrayList<>();
            // Collects the event's schedules other than PERIODIC and ONE_SHOT, skipping
            // interrupted rows; a null INTERRUPTED counts as not interrupted, and group by 1 gives
            // each schedule name one instruction even when several rows share it.
            final Cursor eventsMonitorsCursor = RoutineDatabase.db.rawQuery("select "
                    + RoutineDatabase.Field.SCHEDULE
                    + " from routines where "
                    + RoutineDatabase.Field.EVENT + " = '" + event + "' and "
                    + RoutineDatabase.Field.SCHEDULE + " is not null "
                    + " and (" + RoutineDatabase.Field.INTERRUPTED + " <> 1 or "
                    + RoutineDatabase.Field.INTERRUPTED + " is null ) and "
                    + RoutineDatabase.Field.SCHEDULE
                    + " <> '" + ScheduleManager.Event.PERIODIC + "' and " +
                    RoutineDatabase.Field.SCHEDULE +  " <> '" + ScheduleManager.Event.ONE_SHOT
                    + "' group by 1 ;", null
            );

            // moveToFirst is false on an empty result, which leaves the list empty.
            if (eventsMonitorsCursor.moveToFirst()) {
                do {
                    eventMonitors.add(new MonitorInstruction(eventsMonitorsCursor.getString(0)));
                } while (eventsMonitorsCursor.moveToNext());
            }
            eventsMonitorsCursor.close();

            // Time-based rows of the event, with delay and period, for PERIODIC and ONE_SHOT
            // schedules that are not interrupted.
            final Cursor monitorInstructionsCursor = RoutineDatabase.db.rawQuery(
                    "select "
                    + RoutineDatabase.Field.NAME
                    + ", " + RoutineDatabase.Field.PDC_DELAY
                    + ", " + RoutineDatabase.Field.PDC_PERIOD
                    + "  from "
                    + "routines"
                    + " where "
                    + RoutineDatabase.Field.EVENT + " = '" + event + "' and ("
                    + RoutineDatabase.Field.SCHEDULE + " = '" + ScheduleManager.Event.PERIODIC + "' OR "
                    + RoutineDatabase.Field.SCHEDULE + " = '" + ScheduleManager.Event.ONE_SHOT + "' ) "
                    + " and (" + RoutineDatabase.Field.INTERRUPTED + " <> 1 or "
                    + RoutineDatabase.Field.INTERRUPTED + " is null );", null
            );

            // Both result sets go to readMonitorInstructions, and whatever it returns becomes the
            // event's monitor list.
            List<MonitorInstruction> monitorInstructionsList = RoutineDatabase.readMonitorInstructions(eventMonitors, monitorInstructionsCursor);
            monitorInstructionsCursor.close();

            // Later calls for this event reuse this list until clearCaches or deleteRoutine
            // empties the map.
            monitorsByEvent.put(event, monitorInstructionsList);
            monitors = monitorInstructionsList;
        }

        for (MonitorInstruction instruction : monitors) {
            ScheduleManager.startMonitor(instruction);
        }
    }

    @VisibleForTesting
    private void runMeasurementsForEvent(final ScheduleManager.Event event) {
        final Boolean isEventWaiting;
        if (delayedRoutineFlags.get(event) != null) {
            isEventWaiting = delayedRoutineFlags.get(event);
        } else {
            isEventWaiting = RoutineDatabase.isEventWaiting(event);
            delayedRoutineFlags.put(event, isEventWaiting);
        }

        if (isEventWaiting) {
            final List<String> routineNames = RoutineDatabase.getWaitingRoutineNames(event);
            for (String routineName : routineNames) {
                // Waiting flags are cleared before the delayed run is queued, so an event that
                // fires again before it runs does not pick up the same routines again.
                RoutineDatabase.setWaiting(routineName, event, false);
            }
            Integer.valueOf(routineNames.size());

            Runnable runDelayedRoutinesAtEvent = new Runnable() {
                public void run() {
                    for (String routineName : routineNames) {
                        RoutineManager.this.runRoutine(routineName);
                    }
                }
            };
            // A new single-thread executor is made per call and shut down once the task is queued;
            // the routines still run 2 seconds after the event, off the caller's thread.
            ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
            executorService.schedule(runDelayedRoutinesAtEvent, 2, TimeUnit.SECONDS);
            executorService.shutdown();
        }

        // The event's measurement list is loaded once and cached until the next cache clear.
        List<MeasurementInstruction> instructions = measurementsByEvent.get(event);

        if (instructions == null) {
            instructions = RoutineDatabase.getMeasurementInstructions(event);
            measurementsByEvent.put(event, instructions);
        }

        for (MeasurementInstruction instruction : instructions) {
            // The same cached instruction objects are reused on every event, so startTime is set
            // back to -1 before each start.
            instruction.startTime = -1L;
            MeasurementManager.start(instruction);
        }
    }

    @VisibleForTesting
    private void handleInterruptChanges(@NonNull ScheduleManager.Event event) {
        final Boolean eventChecked;
        if (interruptCheckedEvents.get(event) != null) {
            eventChecked = interruptCheckedEvents.get(event);
        } else {
            eventChecked = RoutineDatabase.hasInterrupterFlag(event);
            interruptCheckedEvents.put(event, eventChecked);
        }
        if (!eventChecked) {
            return;
        }
        RoutineDatabase.InterruptedChanges interruptedChanges = database.updateInterruptedForEvent(event.name());
        final boolean interruptedStateChanged = interruptedChanges.interrupted;
        final boolean interruptedStateRemoved = interruptedChanges.uninterrupted;
        if (interruptedStateChanged || interruptedStateRemoved) {
            clearCaches();
        }

        // When routines become interrupted, their continuous monitors and schedule monitors are
        // stopped first, session measurements are then performed, and the monitors of
        // non-interrupter routines are started again.
        if (interruptedStateChanged) {
            startStopContinuousMonitors(database, RoutineDatabase.InterruptedState.INTERRUPTED);
            for (MonitorInstruction instruction : RoutineDatabase.getScheduleMonitors()) {
                ScheduleManager.stopMonitor(instruction);
            }

            for (MeasurementInstruction instruction : RoutineDatabase.getSessionMeasurementInstructions()) {
                MeasurementManager.performSession(instruction);
            }

            for (MonitorInstruction instruction : RoutineDatabase.getNonInterrupterMonitors()) {
                ScheduleManager.startMonitor(instruction);
            }
        }
        // When routines stop being interrupted, the continuous monitors of non-interrupted
        // instructions start again.
        if (interruptedStateRemoved) {
            startStopContinuousMonitors(database, RoutineDatabase.InterruptedState.NOT_INTERRUPTED);
        }
    }

    @VisibleForTesting
    /**
     * Runs the device boot routines whose next periodic run is overdue.
     */
    private void rescheduleOverdueMeasurements() {
        RoutineDatabase.getInstance();
        List<MeasurementInstruction> overdueInstructions = new ArrayList<>();
        // The inner join takes, for each routine name, the max waiting flag, measurement and save
        // value over all its rows. The outer filter keeps DEVICE_BOOT rows whose period is at
        // least 60000 ms and whose routine is not waiting.
        final Cursor overdueRoutinesCursor = RoutineDatabase.db.rawQuery(
                "select aaa."
                        + RoutineDatabase.Field.NAME.name()
                        + ", " + RoutineDatabase.Field.PDC_DELAY.name()
                        + ", " + RoutineDatabase.Field.PDC_PERIOD.name()
                        + ", " + RoutineDatabase.Field.LAST_RUN.name()
                        + ", periodic_measurement,"
                        + " should_save"
                        + " from "
                        + "routines"
                        + " aaa"
                        + "  inner join   "
                        + " (select "
                        + RoutineDatabase.Field.NAME.name()
                        + "    , max(" + RoutineDatabase.Field.IS_WAITING.name()
                        + ") as waiting"
                        + "    , max(" + RoutineDatabase.Field.MEASUREMENT.name()
                        + ") as periodic_measurement"
                        + "    , max(" + RoutineDatabase.Field.SAVE.name()
                        + ") as should_save"
                        + "     from "
                        + "routines"
                        + " group by 1) bbb "
                        + " on bbb." + RoutineDatabase.Field.NAME.name() + " = aaa."
                        + RoutineDatabase.Field.NAME.name() + " "
                        + " where "
                        + RoutineDatabase.Field.EVENT + "= '" + ScheduleManager.Event.DEVICE_BOOT
                        + "' AND " + RoutineDatabase.Field.PDC_PERIOD + " >= 60000"
                        + " AND waiting != 1" + ";",
                null
        );

        if (overdueRoutinesCursor.moveToFirst()) {
            do {
                //should we be running this measurement yet?
                final long lastRun = overdueRoutinesCursor.getLong(overdueRoutinesCursor.getColumnIndex(RoutineDatabase.Field.LAST_RUN.name()));
                final long pdc_period = overdueRoutinesCursor.getLong(overdueRoutinesCursor.getColumnIndex(RoutineDatabase.Field.PDC_PERIOD.name()));
                final long pdc_delay = overdueRoutinesCursor.getLong(overdueRoutinesCursor.getColumnIndex(RoutineDatabase.Field.PDC_DELAY.name()));
                final String measurementType = overdueRoutinesCursor.getString(overdueRoutinesCursor.getColumnIndex("periodic_measurement"));
                final String routineName = overdueRoutinesCursor.getString(overdueRoutinesCursor.getColumnIndex(RoutineDatabase.Field.NAME.name()));
                final boolean shouldSave = overdueRoutinesCursor.getInt(overdueRoutinesCursor.getColumnIndex("should_save")) == 1;

                long currentTime = System.currentTimeMillis();
                final boolean overdue;

                // A lastRun of 0 means the routine has never run, so it counts as overdue once 1.5
                // times its delay has passed since the device ID timestamp, for example 900000 ms
                // for a 600000 ms delay. Otherwise 1.5 times the period must pass since the last
                // run: with a 3600000 ms period, a run 6000000 ms ago is overdue because 6000000 >
                // 5400000.
                if (lastRun == 0) {
                    overdue = currentTime - Installation.getDeviceIdTimestamp() > pdc_delay * 1.5f;
                } else {
                    overdue = currentTime - lastRun > pdc_period * 1.5f;
                }

                if (overdue) {
                    overdueInstructions.add(new MeasurementInstruction(routineName, measurementType, "", shouldSave));
                }
            } while (overdueRoutinesCursor.moveToNext());
        }
        overdueRoutinesCursor.close();

        // Routines run only after the cursor is closed. runRoutine loads the routine's
        // measurements itself, so only each instruction's name is used here.
        for (MeasurementInstruction instruction : overdueInstructions) {
            runRoutine(instruction.name);
        }
    }

    @VisibleForTesting
    private void clearExpiredRoutines() {
        for (String timedEvent : RoutineDatabase.getInterrupterEvents()) {
            if (ScheduleManager.isEventNameActive(timedEvent)) {
                database.updateInterruptedForEvent(timedEvent);
                clearCaches();
            }
        }
    }

    @VisibleForTesting
    private void runPendingEventRoutines() {
        for (String timedEvent : RoutineDatabase.getTimedEvents()) {
            if (ScheduleManager.isEventNameActive(timedEvent)) {
                database.updateInterruptedForEvent(timedEvent);
                clearCaches();
                runScheduledMonitors(ScheduleManager.Event.valueOf(timedEvent));
            }
        }
    }

    @VisibleForTesting
    private static void triggerEventHandlers() {
        for (ScheduleManager.Event event : RoutineDatabase.getWaitingEvents()) {
            event.startMonitoring();
        }
    }

    @VisibleForTesting
    private void clearCaches() {
        measurementsByRoutine.clear();
        delayedRoutineFlags.clear();
        measurementsByEvent.clear();
        monitorsByEvent.clear();
        interruptCheckedEvents.clear();
        eventsByRoutine.clear();
    }

    @Override
    public final void resetRoutines() {
        RoutineDatabase.clearAll();

        clearCaches();

        deleteStaleAlarms(ScheduleManager.Event.PERIODIC.name());
        deleteStaleAlarms(ScheduleManager.Event.ONE_SHOT.name());
    }

    @Override
    public final void updateRoutine(final @NonNull Routine routine) {
        SQLiteStatement statement = RoutineDatabase.db.compileStatement(
                "select count(*) "
                        + " from routines where "
                        + RoutineDatabase.Field.NAME.name() + " = ?;"
        );
        // String.valueOf turns a null name into the text "null" rather than failing the bind.
        statement.bindString(1, String.valueOf(routine.name));
        long rows = statement.simpleQueryForLong();
        final boolean routinePresent = rows > 0;

        if (routinePresent && routine.schedule instanceof TimeBasedSchedule) {
            Schedule schedule = routine.schedule;
            if (schedule instanceof SchedulePeriodic) {
                //if we're updating a routine, we can only update the timings
                //and we can only really update two things: period, delay
                //and we can only really do it for periodic routines
                ContentValues values = new ContentValues(2);
                values.put(RoutineDatabase.Field.PDC_DELAY.name(), ((SchedulePeriodic) schedule).delay);
                values.put(RoutineDatabase.Field.PDC_PERIOD.name(), ((SchedulePeriodic) schedule).period);
                // PDC_PERIOD > 0 limits the update to the routine's rows that already have a
                // period, so its other rows keep their values.
                String whereClause = RoutineDatabase.Field.NAME.name() + "=?" + " AND " +
                        RoutineDatabase.Field.PDC_PERIOD + ">0";

                RoutineDatabase.db.update("routines", values, whereClause, new String[]{String.valueOf(routine.name)});
            } else {
                Object[] object = {"We're trying to update a periodic routine, but have not been supplied one!"};
            }
        } else {
            RoutineDatabase.saveRoutine(routine);
        }
        //clear caches as nothing about the old config is valid anymore
        clearCaches();
    }

    @Override
    public final void performTasksForEvent(@NonNull ScheduleManager.Event event, String routineName) {
        new StringBuilder("performTasksForEvent() called with: event = [").append(event).append("], routineName = [").append(routineName).append("]");
        AllDataUploader.sendAllData();
        if (event == ScheduleManager.Event.EMPTY) {
            return;
        }

        if (event.isTimeBased()) {
            // For a time-based event, routineName names the single routine to run.
            runRoutine(routineName);
        }

        if (event == ScheduleManager.Event.REFRESH_BASE_ROUTINES) {
            clearExpiredRoutines();
            for (ScheduleManager.Event listenerEvent : ScheduleManager.Event.listenerEvents()) {
                listenerEvent.stopMonitoring();
            }

            triggerEventHandlers();
        }

        handleInterruptChanges(event);

        if (event == ScheduleManager.Event.REFRESH_BASE_ROUTINES) {
            runPendingEventRoutines();
            rescheduleOverdueMeasurements();
        }

        if (!event.isTimeBased()) {
            runMeasurementsForEvent(event);
        }

        // Runs for every event except EMPTY, time-based ones included.
        runScheduledMonitors(event);
    }

    @Override
    public final void deleteRoutine(final String routineName) {
        //We might want to delete some monitors
        ArrayList<MonitorInstruction> monitors = new ArrayList<>();
        final Cursor routineMonitorsCursor = RoutineDatabase.db.rawQuery(
                "select "
                        + RoutineDatabase.Field.NAME
                        + ", " + RoutineDatabase.Field.PDC_DELAY
                        + ", " + RoutineDatabase.Field.PDC_PERIOD
                        + "  from "
                        + "routines"
                        + " where "
                        + RoutineDatabase.Field.NAME + " = ? and "
                        + RoutineDatabase.Field.SCHEDULE + " is not null "
                        + " and (" + RoutineDatabase.Field.SCHEDULE + " = '" + ScheduleManager.Event.PERIODIC + "'"
                        + "  or " + RoutineDatabase.Field.SCHEDULE + " = '" + ScheduleManager.Event.ONE_SHOT + "')"
                        + "  group by 1 ;",
                new String[]{String.valueOf(routineName)}
        );
        // Starts from an empty list, so only the time-based rows from the cursor produce
        // instructions.
        List<MonitorInstruction> monitorInstructions = RoutineDatabase.readMonitorInstructions(monitors, routineMonitorsCursor);
        routineMonitorsCursor.close();
        for (MonitorInstruction instruction : monitorInstructions) {
            ScheduleManager.stopMonitor(instruction);
        }

        final String deleteRoutineQuery = "delete from routines" +
                " where " + RoutineDatabase.Field.NAME + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(routineName));

        DbUtils.executeSql(RoutineDatabase.db, deleteRoutineQuery);

        //these are now stale
        measurementsByRoutine.remove(routineName);
        measurementsByEvent.clear();
        monitorsByEvent.clear();
    }

    @Override
    public final void deleteRoutines(List<String> routineNames) {
        // Each routine is deleted in turn, with its own monitor stops and cache clears.
        for (String routineName : routineNames) {
            deleteRoutine(routineName);
        }
    }

    @Override
    public final void scheduleReceivers() {
        // Each receiver's alarms are reset before a new one is scheduled, then the periodic
        // receiver schedules the next refresh.
        OneShotReceiver.resetAlarms();
        OneShotReceiver.scheduleAlarm(new Intent(RaltaTiaNdcSdk.context, OneShotReceiver.class));

        PeriodicReceiver.resetAlarms();
        PeriodicReceiver.scheduleAlarm(new Intent(RaltaTiaNdcSdk.context, PeriodicReceiver.class));
        PeriodicReceiver.scheduleNextRefresh();
    }

    @VisibleForTesting
    final void runRoutine(String routineName) {
        List<ScheduleManager.Event> cachedEvents = eventsByRoutine.get(routineName);
        if (cachedEvents == null) {
            cachedEvents = RoutineDatabase.getEventsByRoutine(routineName);
            eventsByRoutine.put(routineName, cachedEvents);
        }
        //wait for any event this routine depends on that is not active yet
        for (ScheduleManager.Event event : cachedEvents) {
            if (!ScheduleManager.isEventActive(event)) {
                RoutineDatabase.setWaiting(routineName, event, true);
                delayedRoutineFlags.remove(event);
                event.startMonitoring();
                return;
            }
        }

        cachedEvents.isEmpty();

        List<MeasurementInstruction> retrievedInstructions = measurementsByRoutine.get(routineName);
        if (retrievedInstructions == null) {
            retrievedInstructions = new ArrayList<>();
            final Cursor measurementsByNameCursor = RoutineDatabase.db.rawQuery(
                    "select "
                            + RoutineDatabase.Field.NAME + ", "
                            + RoutineDatabase.Field.MEASUREMENT + ", "
                            + RoutineDatabase.Field.SAVE
                            + " from routines where "
                            + "("
                            + RoutineDatabase.Field.EVENT + " = '" + ScheduleManager.Event.PERIODIC + "'"
                            + " or " + RoutineDatabase.Field.EVENT + " = '" + ScheduleManager.Event.ONE_SHOT + "'" + ")"
                            + " and " + RoutineDatabase.Field.NAME + " = ? "
                            + " and " + RoutineDatabase.Field.MEASUREMENT + " is not null "
                            + " and (" + RoutineDatabase.Field.INTERRUPTED + " <> 1 or "
                            + RoutineDatabase.Field.INTERRUPTED + " is null );",
                    new String[]{String.valueOf(routineName)});

            if (measurementsByNameCursor.moveToFirst()) {
                do {
                    String measuremnetType = measurementsByNameCursor.getString(1);

                    // valueOf throws IllegalArgumentException if a stored measurement type is not
                    // a MeasurementClass constant.
                    MeasurementManager.MeasurementClass measurementClass = MeasurementManager.MeasurementClass.valueOf(measuremnetType);
                    boolean save = measurementsByNameCursor.getInt(2) == 1;

                    MeasurementInstruction instruction;
                    // Video test classes get a VideoMeasurementInstruction built from the class's
                    // measurement and its config from ConfigManager, instead of from the routine
                    // name.
                    if (RoutineDatabase.videoTestClasses.contains(measurementClass)) {
                        ConfigManager.getInstance();
                        VideoTestConfig config = ConfigManager.getVideoTestConfig(measurementClass);
                        instruction = new VideoMeasurementInstruction(measurementClass.getMeasurement(), save, config, '\0');
                    } else {
                        instruction = new MeasurementInstruction(measurementsByNameCursor.getString(0), measuremnetType, "", save);
                    }

                    retrievedInstructions.add(instruction);

                } while (measurementsByNameCursor.moveToNext());
            }
            measurementsByNameCursor.close();
            measurementsByRoutine.put(routineName, retrievedInstructions);
        }
        new StringBuilder("measurements ").append(retrievedInstructions.size());
        boolean hasAlarm;
        for (MeasurementInstruction instruction : retrievedInstructions) {
            MeasurementManager.start(instruction);
            // The alarm lookup is cached per routine name; a routine with an alarm row gets its
            // last run time stamped, which rescheduleOverdueMeasurements compares against its
            // period.
            if (alarmFlagsByRoutine != null && alarmFlagsByRoutine.containsKey(routineName)) {
                hasAlarm = alarmFlagsByRoutine.get(routineName);
            } else {
                hasAlarm = AlarmDatabase.hasAlarm(routineName);
                alarmFlagsByRoutine.put(routineName, hasAlarm);
            }
            if (hasAlarm) {
                RoutineDatabase.setLastRun(routineName, System.currentTimeMillis());
            }
        }
    }

    @Override
    public final void cancelJobs() {
        if (Build.VERSION.SDK_INT >= 26) {
            RaltaTiaNdcSdk.context.getSystemService(JobScheduler.class).cancelAll();
        }
    }

    private static class InstanceHolder {
        private static final RoutineManager instance = new RoutineManager();
    }
}
