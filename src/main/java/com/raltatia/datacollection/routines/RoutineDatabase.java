/*
 * Keeps each routine as a set of flat rows in a SQLite table named "routines", one row per event a
 * routine reacts to, with columns marking the schedule, the session or interrupter role, the
 * measurement, and the waiting and interrupted state. saveRoutine expands a routine's schedule and
 * interrupters into these rows inside one transaction. The read methods then select rows by event
 * to build measurement instructions, monitor instructions, waiting routine names and interruption
 * state. setWaiting, setLastRun and updateInterruptedForEvent change flags in place on rows
 * already saved. Every static method reads the shared static db handle, so getInstance must have
 * run first to open it; the nested OpenHelper builds and migrates the table from the Field enum.
 */
package com.raltatia.datacollection.routines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.schedules.MonitorInstruction;
import com.raltatia.datacollection.schedules.OneShotMonitorInstruction;
import com.raltatia.datacollection.schedules.PeriodicMonitorInstruction;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleByEvent;
import com.raltatia.datacollection.schedules.ScheduleBySession;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.schedules.TimeBasedSchedule;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbField;
import com.raltatia.datacollection.utils.DbUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * Singleton wrapper whose real work is done by static methods over the shared db handle; the
 * instance mainly exists to open that handle and to satisfy the Database interface.
 */
public class RoutineDatabase implements Database {
  /**
   * Null until getInstance opens it; the static methods use it directly, so calling any of them
   * before getInstance throws NullPointerException.
   */
  static SQLiteDatabase db;
  /**
   * Set by the private constructor, so it is non-null whenever instance is non-null.
   */
  @Nullable
  private static OpenHelper openHelper;
  private static RoutineDatabase instance;
  /**
   * Package-visible grouping of the measurement classes that count as video tests, kept static so
   * other classes in this package can test membership.
   */
  static EnumSet<MeasurementManager.MeasurementClass> videoTestClasses = EnumSet.of(
      MeasurementManager.MeasurementClass.CORE_X_NETFLIX_MEDIA_PLAYER_VIDEOTEST,
      MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_MEDIA_PLAYER_VIDEOTEST, MeasurementManager.MeasurementClass.CORE_X_FACEBOOK_MEDIA_PLAYER_VIDEOTEST,
      MeasurementManager.MeasurementClass.CORE_X_RALTATIA_MEDIA_PLAYER_VIDEOTEST,
      MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST, MeasurementManager.MeasurementClass.CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST);

  /**
   * RaltaTiaNdcSdk.context must already be set, because the helper is built from it on the first
   * getInstance call.
   */
  private RoutineDatabase() {
    openHelper = new OpenHelper(RaltaTiaNdcSdk.context);
  }

  /**
   * Both the instance and the handle are checked, so a call made while db is null reopens the
   * database through the existing helper instead of building a second instance.
   */
  public static RoutineDatabase getInstance() {
    if (db == null || instance == null) {
      synchronized (RoutineDatabase.class) {
        if (instance == null) {
          instance = new RoutineDatabase();
        }
        if (db == null) {
          // The first getWritableDatabase call is what runs OpenHelper.onCreate or onUpgrade.
          db = openHelper.getWritableDatabase();
        }
      }
    }
    return instance;
  }

  @NonNull
  public static List<MeasurementInstruction> getInstructionsByInterrupted(
      InterruptedState interrupted) {
    List<MeasurementInstruction> interruptedInstructions = new ArrayList<>();
    // Rows are grouped by measurement, and SQL min and max skip nulls. INTERRUPTED keeps groups
    // whose non-null flags are all 1, so flags 1 and null qualify. NOT_INTERRUPTED keeps groups
    // with no 1 at all. A group with flags 1 and 0 has min 0 and max 1, so it appears under
    // neither state.
    String havingClause = interrupted == InterruptedState.INTERRUPTED ?
        " having (min(" + Field.INTERRUPTED + ")=1 and min(" + Field.INTERRUPTED
      + ") is not null) " :
        " having (max(" + Field.INTERRUPTED + ")=0 or max(" + Field.INTERRUPTED + ") is  null) ";
    // Only rows with LISTENER_REQD = 1 are considered; insertScheduleRow sets that value for
    // measurements implementing HasRequiredListeners.
    String rawQuery = "select " + Field.MEASUREMENT + " from routines where " + Field.MEASUREMENT
        + " is not null "
        + " and " + Field.LISTENER_REQD + " = 1 "
        + " and " + Field.LISTENER_REQD + " is not null "
        + " group by 1 " + havingClause + ";";
    Cursor query = db.rawQuery(rawQuery, null);
    if (query.moveToFirst()) {
      do {
        // Only the measurement class is known here, so the routine name is empty and the session
        // is null.
        interruptedInstructions.add(
            new MeasurementInstruction("", query.getString(0), null, false));
      } while (query.moveToNext());
    }
    query.close();
    return interruptedInstructions;
  }

  @NonNull
  @VisibleForTesting
  public static List<ScheduleManager.Event> getEventsByRoutine(String routine) {
    List<ScheduleManager.Event> events = new ArrayList<>();
    // IS_WAITING >= 0 is false for null, so only trigger rows written by insertForEvents match.
    // The result is therefore the trigger events of a time-based routine, one entry per row.
    Cursor query =
        db.rawQuery(
            "select " + Field.EVENT + " from routines where " + Field.NAME + "='" + routine
                + "' " +
                "and " + Field.IS_WAITING + ">=0", null);
    if (query.moveToFirst()) {
      do {
        // valueOf throws IllegalArgumentException if a stored string is no longer an Event
        // constant.
        events.add(ScheduleManager.Event.valueOf(query.getString(0)));
      } while (query.moveToNext());
    }
    query.close();
    return events;
  }

  @NonNull
  static List<MonitorInstruction> readMonitorInstructions(List<MonitorInstruction> monitors,
      Cursor cursor) {
    // Expects the columns in this order: name, delay, period. A period of zero or less
    // produces a one-shot monitor; any positive period produces a periodic one.
    if (cursor.moveToFirst()) {
      // The rows are appended to the list the caller passed in, and that same list is returned.
      // The cursor is left open for the caller to close.
      do {
        long period = cursor.getLong(2);
        if (period > 0) {
          monitors.add(
              new PeriodicMonitorInstruction(cursor.getString(0), cursor.getLong(1), period));
        } else {
          monitors.add(new OneShotMonitorInstruction(cursor.getString(0), cursor.getLong(1)));
        }
      } while (cursor.moveToNext());
    }

    return monitors;
  }

  /**
   * Writes one trigger row per event with IS_WAITING = 0. Only such non-null IS_WAITING rows are
   * touched by setWaiting and read by getEventsByRoutine.
   */
  private static void insertForEvents(ContentValues base, @NonNull List<ScheduleManager.Event> forEvents) {
    for (ScheduleManager.Event forEvent : forEvents) {
      ContentValues values = new ContentValues(base);
      values.put(Field.EVENT.name(), forEvent.name());
      values.put(Field.IS_WAITING.name(), 0);
      db.insert("routines", null, values);
    }
  }

  /**
   * For a session with start event S and end events E1 and E2, this writes 1 + 1 + 3 × 2 = 8 rows.
   * The start row gets the flag true and the end rows get false. SQLite stores these as 1 and 0,
   * which is what the INTERRUPTER = 1 and INTERRUPTER = 0 queries match.
   */
  private static void insertSessionRows(@NonNull Session session, @NonNull Field sessionOrInterrupterField,
      ContentValues base, @Nullable Measurement measurement) {
    ContentValues values;

    values = new ContentValues(base);
    values.put(Field.EVENT.name(), session.event.name());
    values.put(sessionOrInterrupterField.name(), true);
    if (measurement != null) {
      values.put(Field.MEASUREMENT.name(), measurement.getMeasurementClass().name());
    }
    db.insert("routines", null, values);

    // A REFRESH_BASE_ROUTINES row whose SCHEDULE names the session event. getScheduleMonitors
    // reads such non-null SCHEDULE values as events to monitor.
    values = new ContentValues(base);
    values.put(Field.EVENT.name(), ScheduleManager.Event.REFRESH_BASE_ROUTINES.name());
    values.put(Field.SCHEDULE.name(), session.event.name());
    db.insert("routines", null, values);

    for (ScheduleManager.Event endEvent : session.events) {
      values = new ContentValues(base);
      values.put(Field.EVENT.name(), endEvent.name());
      values.put(Field.SCHEDULE.name(), session.event.name());
      db.insert("routines", null, values);

      // The end row carries the same measurement as the start row, so getMeasurementInstructions
      // returns it for both the start and the end event.
      values = new ContentValues(base);
      values.put(Field.EVENT.name(), endEvent.name());
      values.put(sessionOrInterrupterField.name(), false);
      if (measurement != null) {
        values.put(Field.MEASUREMENT.name(), measurement.getMeasurementClass().name());
      }
      db.insert("routines", null, values);

      values = new ContentValues(base);
      values.put(Field.EVENT.name(), ScheduleManager.Event.REFRESH_BASE_ROUTINES.name());
      values.put(Field.SCHEDULE.name(), endEvent.name());
      db.insert("routines", null, values);
    }
  }

  @VisibleForTesting
  static void saveRoutine(@NonNull Routine routine) {
    db.beginTransaction();
    DbUtils.executeSql(db, "delete from routines where " + Field.NAME + " = '" + routine.name + "';");
    ContentValues base = new ContentValues();
    base.put(Field.NAME.name(), routine.name);
    base.put(Field.SAVE.name(), routine.save);

    Schedule schedule = routine.schedule;
    // A schedule that is none of the three handled types writes no schedule rows, only the
    // interrupter rows further down.
    if (routine.schedule instanceof ScheduleByEvent) {
      insertEventRows(routine, (ScheduleByEvent) schedule, base);
    } else if (routine.schedule instanceof TimeBasedSchedule) {
      TimeBasedSchedule timeBasedSchedule = (TimeBasedSchedule) schedule;

      // The single time-based row carries the delay and, for periodic schedules, the period. Its
      // SCHEDULE is ONE_SHOT or PERIODIC, which the backfill in onUpgrade and getScheduleMonitors
      // rely on.
      ContentValues values = new ContentValues(base);
      values.put(Field.EVENT.name(), timeBasedSchedule.event.name());
      values.put(Field.PDC_DELAY.name(), timeBasedSchedule.delay);

      ScheduleManager.Event scheduleType = schedule instanceof ScheduleOneShot ?
          ScheduleManager.Event.ONE_SHOT : ScheduleManager.Event.PERIODIC;
      values.put(Field.SCHEDULE.name(), scheduleType.name());

      // Any TimeBasedSchedule that is not a ScheduleOneShot must be a SchedulePeriodic; any other
      // subtype makes this cast throw ClassCastException.
      if (!(schedule instanceof ScheduleOneShot)) {
        values.put(Field.PDC_PERIOD.name(), ((SchedulePeriodic) schedule).period);
      }

      db.insert("routines", null, values);

      insertForEvents(base, timeBasedSchedule.triggerEvents);
      // The measurement row is keyed on ONE_SHOT or PERIODIC as its event, so
      // getMeasurementInstructions(ONE_SHOT) or getMeasurementInstructions(PERIODIC) finds it.
      insertScheduleRow(routine, base, scheduleType.name());
    } else if (routine.schedule instanceof ScheduleBySession) {
      ScheduleBySession scheduleBySession = (ScheduleBySession) schedule;
      // The session rows carry the measurement. Interrupter rows below pass null, so they never
      // produce measurement instructions.
      insertSessionRows(scheduleBySession.session, Field.SESSION, base, routine.getMeasurement());
    }

    for (Session interrupter : routine.interrupters) {
      insertSessionRows(interrupter, Field.INTERRUPTER, base, null);
    }

    db.setTransactionSuccessful();
    db.endTransaction();
  }

  /**
   * Writes the row that getMeasurementInstructions returns for forEvent. The routine must have a
   * measurement, or getMeasurement().getMeasurementClass() throws. A fresh copy is made so the
   * caller's base values are not changed.
   */
  private static void insertScheduleRow(@NonNull Routine routine, ContentValues base, String forEvent) {
    base = new ContentValues(base);
    base.put(Field.EVENT.name(), forEvent);
    base.put(Field.MEASUREMENT.name(), routine.getMeasurement().getMeasurementClass().name());
    base.put(Field.LISTENER_REQD.name(), routine.getMeasurement() instanceof HasRequiredListeners ? 1 : 0);
    db.insert("routines", null, base);
  }

  @VisibleForTesting
  private static void insertEventRows(@NonNull Routine routine, @NonNull ScheduleByEvent schedule, ContentValues base) {
    for (ScheduleManager.Event event : schedule.measurementEvents) {
      ContentValues values = new ContentValues(base);
      values.put(Field.EVENT.name(), ScheduleManager.Event.REFRESH_BASE_ROUTINES.name());
      values.put(Field.SCHEDULE.name(), event.name());
      db.insert("routines", null, values);

      insertScheduleRow(routine, base, event.name());
    }
  }

  /**
   * Updates every row of the named routine, not just one, so LAST_RUN reads the same on any row of
   * that routine.
   */
  public static void setLastRun(String name, long timestampMillis) {
    ContentValues values = new ContentValues();
    values.put(Field.LAST_RUN.name(), timestampMillis);
    db.update("routines", values, Field.NAME + " = '" + name + "'", null);
  }

  /**
   * Only trigger rows (IS_WAITING not null) change. Setting true marks just the row for the given
   * event. Setting false ignores the event and clears every trigger row of the routine.
   */
  public static void setWaiting(String routineName, ScheduleManager.Event event, boolean isWaiting) {
    ContentValues values = new ContentValues();
    values.put(Field.IS_WAITING.name(), isWaiting ? 1 : 0);
    db.update("routines", values,
        Field.NAME + "='" + routineName + "' "
            + "AND " + Field.IS_WAITING + ">=0 "
            + (isWaiting ? "AND " + Field.EVENT + "='" + event + "'" : ""),
        null);
  }

  public static boolean isEventWaiting(ScheduleManager.Event event) {
    // count(*)>0 evaluates to 1 or 0. Only rows whose IS_WAITING is 1 match, so a row that is not
    // currently waiting does not count.
    SQLiteStatement statement = db.compileStatement(
        "select count(*)>0 from routines where "
            + Field.IS_WAITING + " is not null AND "
            + Field.IS_WAITING + "=1 AND "
            + Field.EVENT + "='" + event + "'"
    );
    // simpleQueryForLong needs exactly one result row, which count(*) always produces.
    return statement.simpleQueryForLong() == 1;
  }

  @NonNull
  public static List<String> getWaitingRoutineNames(ScheduleManager.Event event) {
    List<String> waitingRoutines = new ArrayList<>();
    // PERIODIC returns an empty list without querying the table.
    if (event == ScheduleManager.Event.PERIODIC) {
      return waitingRoutines;
    }
    // group by 1 collapses duplicates, so a routine waiting on the event through several rows is
    // listed once.
    Cursor query = db.rawQuery("select "
        + Field.NAME + " from routines where "
        + Field.EVENT + " = '" + event + "' "
        + "and " + Field.IS_WAITING + " = 1 "
        + " group by 1;", null);

    if (query.moveToFirst()) {
      do {
        waitingRoutines.add(query.getString(0));
      } while (query.moveToNext());
    }
    query.close();

    return waitingRoutines;
  }

  @NonNull
  public static List<ScheduleManager.Event> getWaitingEvents() {
    List<ScheduleManager.Event> events = new ArrayList<>();
    // No grouping is applied, so an event waiting in two routines appears twice in the result.
    Cursor query = db.rawQuery(
        "select " + Field.EVENT + " from routines where " + Field.IS_WAITING + "=1", null);

    if (query.moveToFirst()) {
      do {
        events.add(ScheduleManager.Event.valueOf(query.getString(0)));
      } while (query.moveToNext());
    }
    query.close();

    return events;
  }

  @NonNull
  static List<MeasurementInstruction> getMeasurementInstructions(ScheduleManager.Event event) {
    List<MeasurementInstruction> measurementInstructions = new ArrayList<>();
    // Rows for the event that have a measurement and are not marked as interrupted
    Cursor query = db
        .rawQuery("select " + Field.NAME + ", "
                + Field.MEASUREMENT + ", "
                + Field.SESSION + ", "
                + Field.SAVE + " " +
                "from routines where " + Field.EVENT + " = '" + event + "' "
                + "and " + Field.MEASUREMENT + " is not null "
                + " and (" + Field.INTERRUPTED + " <> 1 or " + Field.INTERRUPTED + " is null );",
            null);

    if (query.moveToFirst()) {
      do {
        // SESSION is read as text: "1" or "0" for session rows and null for others. SAVE is true
        // only when the stored integer is 1.
        measurementInstructions.add(
            new MeasurementInstruction(query.getString(0), query.getString(1), query.getString(2),
                query.getInt(3) == 1));
      } while (query.moveToNext());
    }

    query.close();
    return measurementInstructions;
  }

  @NonNull
  public static List<String> getRoutineNamesForEvent(String event) {
    List<String> routineNames = new ArrayList<>();
    // The event is given as a string here, unlike the enum parameters of the other lookups.
    // Routine names are deduplicated by the grouping.
    Cursor query = db.rawQuery("select " + Field.NAME + " from routines where "
        + Field.EVENT + " is not null "
        + " AND " + Field.EVENT + "='" + event + "'"
        + " group by 1;", null);
    if (query.moveToFirst()) {
      do {
        routineNames.add(query.getString(0));
      } while (query.moveToNext());
    }
    query.close();

    return routineNames;
  }

  @NonNull
  static List<MonitorInstruction> getNonInterrupterMonitors() {
    List<MonitorInstruction> monitors = new ArrayList<>();
    // INTERRUPTER = 0 marks the end-event rows of sessions saved through insertSessionRows, so
    // this yields one monitor per distinct end event.
    Cursor query = db
        .rawQuery("select " + Field.EVENT
            + " from routines where " + Field.INTERRUPTER + " = 0 "
            + " group by 1 ;", null);
    if (query.moveToFirst()) {
      do {
        monitors.add(new MonitorInstruction(query.getString(0)));
      } while (query.moveToNext());
    }

    query.close();

    return monitors;
  }

  /**
   * max(interrupter) is null when no row has this event or every flag is null, and this returns
   * false. Otherwise the integer 0 or 1 comes back as the string "0" or "1". For example, rows
   * with flags 0 and null give "0", which returns true.
   */
  public static boolean hasInterrupterFlag(ScheduleManager.Event finishedEvent) {
    SQLiteStatement statement = db
        .compileStatement("select max(interrupter) from routines where event =" + "'" + finishedEvent + "'");
    String maxInterrupter = statement.simpleQueryForString();

    if (maxInterrupter == null) {
      return false;
    }
    return maxInterrupter.equals("1") || maxInterrupter.equals("0");
  }

  @NonNull
  public static List<String> getInterrupterEvents() {
    List<String> events = new ArrayList<>();
    // Distinct start events of sessions written with the flag true.
    Cursor query = db
        .rawQuery("select " + Field.EVENT
            + " from routines where " + Field.INTERRUPTER + " is not null "
            + " and " + Field.INTERRUPTER + " = 1 "
            + " group by 1 ;", null);
    if (query.moveToFirst()) {
      do {
        events.add(query.getString(0));
      } while (query.moveToNext());
    }

    query.close();

    return events;
  }

  @NonNull
  public static List<String> getTimedEvents() {
    List<String> timedEvents = new ArrayList<>();
    // Only the time-based row from saveRoutine has PDC_DELAY set, so these are the events of
    // time-based schedules.
    Cursor query = db
        .rawQuery("select " + Field.EVENT
            + " from routines where " + Field.PDC_DELAY + " is not null "
            + " group by 1 ;", null);
    if (query.moveToFirst()) {
      do {
        timedEvents.add(query.getString(0));
      } while (query.moveToNext());

    }
    query.close();

    return timedEvents;
  }

  @NonNull
  public static List<MonitorInstruction> getScheduleMonitors() {
    List<MonitorInstruction> monitors = new ArrayList<>();
    // First pass: each non-PERIODIC SCHEDULE value whose group has INTERRUPTED = 1 as its minimum.
    // A group whose flags are all null has a null minimum and is left out, and so is a group with
    // any 0.
    Cursor query = db
        .rawQuery("select " + Field.SCHEDULE
            + " from routines where " + Field.SCHEDULE + " is not null "
            + " and " + Field.SCHEDULE + " <>'" + ScheduleManager.Event.PERIODIC.name() + "'"
            + " group by " + Field.SCHEDULE
            + " having min(" + Field.INTERRUPTED + ") = 1 ;", null);
    if (query.moveToFirst()) {
      do {
        monitors.add(new MonitorInstruction(query.getString(0)));
      } while (query.moveToNext());
    }
    query.close();

    // Second pass: periodic rows flagged interrupted become PeriodicMonitorInstruction values
    // built from name, delay and period. They are appended after the first pass's monitors.
    query = db
        .rawQuery("select " + Field.NAME + ", " + Field.PDC_DELAY + ", " + Field.PDC_PERIOD + "  "
                + "from routines where " + Field.SCHEDULE + " is not null "
                + " and " + Field.SCHEDULE + " ='" + ScheduleManager.Event.PERIODIC.name() + "'"
                + " and " + Field.INTERRUPTED + " = 1 ;",

            null);
    if (query.moveToFirst()) {
      do {
        monitors.add(
            new PeriodicMonitorInstruction(query.getString(0), query.getLong(1), query.getLong(2)));
      } while (query.moveToNext());
    }
    query.close();

    return monitors;
  }

  @NonNull
  public static List<MeasurementInstruction> getSessionMeasurementInstructions() {
    List<MeasurementInstruction> instructions = new ArrayList<>();
    // Session rows with a measurement, one per measurement class whose minimum INTERRUPTED flag is
    // 1. The routine name comes from one row of the group. The session field is fixed to "1" to
    // match the SESSION filter.
    Cursor query = db
        .rawQuery("select " + Field.NAME + ", " + Field.MEASUREMENT + " "
                + "from routines where " + Field.MEASUREMENT + " is not null "
                + " AND " + Field.SESSION + "=1"
                + " group by " + Field.MEASUREMENT
                + " having min(" + Field.INTERRUPTED + ") = 1 ;",

            null);

    if (query.moveToFirst()) {
      do {
        instructions.add(
            new MeasurementInstruction(query.getString(0), query.getString(1), "1", false));
      } while (query.moveToNext());
    }
    query.close();

    return instructions;
  }

  public static void clearAll() {
    // Removes every row, then hands the table to DbUtils.resetTable.
    DbUtils.executeSql(db, "delete from routines");
    DbUtils.resetTable(db, "routines");
  }

  @Override
  public final SQLiteDatabase getDatabase() {
    return db;
  }

  @NonNull
  public final InterruptedChanges updateInterruptedForEvent(String event) {
    ContentValues values = new ContentValues();
    values.put(Field.INTERRUPTED.name(), 1);
    int interruptedRows = db.update("routines", values,
        Field.NAME + " in ("
            + "select " + Field.NAME + " from routines where " + Field.EVENT + " = " + "'" + event + "' "
            + "AND " + Field.INTERRUPTER + " = 1)"
            + " AND ("
            + Field.INTERRUPTER + " <> 0 or " + Field.INTERRUPTER + " is null)"
        , null);
    values = new ContentValues();
    values.put(Field.INTERRUPTED.name(), 0);
    int uninterruptedRows = db.update("routines", values,
        Field.NAME + " in ("
            + "select " + Field.NAME + " from routines where " + Field.EVENT + " = " + "'" + event + "' "
            + "AND " + Field.INTERRUPTER + " = 0) "
        , null);

    // Each flag is true when its update changed at least one row. For an interrupter with start
    // event S and end event E, the event S sets interrupted, and the event E sets uninterrupted.
    return new InterruptedChanges(interruptedRows > 0, uninterruptedRows > 0);
  }

  /**
   * Each constant is a column of the routines table. Its type and version are passed, together
   * with all the other constants, to DbUtils to build the create and alter statements.
   */
  public enum Field implements DbField {
    NAME(String.class, 4000),
    VERSION(Integer.class, 4000),
    EVENT(String.class, 4000),

    PDC_DELAY(Integer.class, 4000),
    PDC_PERIOD(Integer.class, 4000),
    PDC_WAKE(Integer.class, 4000),
    SESSION(Integer.class, 4000),

    SCHEDULE(String.class, 4000),
    INTERRUPTER(Integer.class, 4000),
    /**
     * Null on every row except the trigger rows from insertForEvents, where it holds 0 or 1.
     */
    IS_WAITING(Integer.class, 4024),

    MEASUREMENT(String.class, 4000),
    SAVE(Boolean.class, 4023),
    LISTENER_REQD(Integer.class, 4002),
    /**
     * Null until updateInterruptedForEvent first sets it to 1 or 0.
     */
    INTERRUPTED(Integer.class, 4000),
    LAST_RUN(Integer.class, 4025);//Added in version 4025

    final Class type;
    final int version;

    Field(Class type, int version) {
      this.type = type;
      this.version = version;
    }

    @NonNull
    public static List<String> getUpgradeStatements(int newVersion, int oldVersion, final String tableName) {
      return DbUtils.alterTableStatements(newVersion, oldVersion, tableName, Field.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES);
    }

    @Override
    public final String getName() {
      return name();
    }

    @Override
    public final Class getType() {
      return type;
    }

    @Override
    public final int getVersion() {
      return version;
    }
  }

  /**
   * Chooses which having clause getInstructionsByInterrupted applies.
   */
  enum InterruptedState {
    INTERRUPTED,
    NOT_INTERRUPTED;
  }

  /**
   * A non-static inner class, so each instance is tied to a RoutineDatabase;
   * updateInterruptedForEvent creates it.
   */
  public class InterruptedChanges {
    final boolean interrupted;
    final boolean uninterrupted;

    InterruptedChanges(boolean interrupted, boolean uninterrupted) {
      this.interrupted = interrupted;
      this.uninterrupted = uninterrupted;
    }
  }

  private class OpenHelper extends SQLiteOpenHelper {
    OpenHelper(Context context) {
      // The version 4025 equals the highest Field version, so a database created at this version
      // already has every column.
      super(context, "routines", null, 4025);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
      // The columns come from all Field constants, after an autoincrementing _id key.
      String tableCreationQuery =
          "create table routines (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
              DbUtils.columnDefinitions(Field.values(), DbUtils.AddSuffixes.NO_SESSION_SUFFIXES) + " )";
      DbUtils.executeSql(db, tableCreationQuery);
    }

    @Override
    public void onDowngrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
      // The same old and new versions are passed on, so a downgrade runs the same statement
      // generation and backfill as an upgrade.
      onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
      // Column changes are applied first, so LAST_RUN exists before the backfill below writes to
      // it.
      for (String s : Field.getUpgradeStatements(newVersion, oldVersion, "routines")) {
        DbUtils.executeSql(db, s);
      }
      if (oldVersion < 4025) {//Version in which LAST_RUN was added for routines
        // Opens AlarmDatabase so that its static getAllLastCreateTimes has a handle to read from.
        AlarmDatabase.getInstance();
        Map<String, Long> allCreateTimes = AlarmDatabase.getAllLastCreateTimes();
        for (String name : allCreateTimes.keySet()) {
          long lastRunTimeMillis = allCreateTimes.get(name);
          Long period = null;
          // With no matching row, simpleQueryForLong throws a SQLiteException subclass. That is
          // caught, period stays null, and routines without a positive period get no LAST_RUN.
          try {
            period = db
                .compileStatement("select " + Field.PDC_PERIOD.name() + " from routines where "
                    + Field.NAME + "='" + name + "' "
                    + "AND " + Field.PDC_PERIOD + ">0")
                .simpleQueryForLong();
          } catch (SQLiteException ignored) {
          }
          if (period != null) {
            ContentValues values = new ContentValues(1);
            // LAST_RUN is set one period before the last alarm creation time. A creation time of
            // 10,000,000 with a period of 3,600,000 stores 6,400,000.
            values.put(Field.LAST_RUN.name(), lastRunTimeMillis - period);
            db.update("routines", values, Field.NAME + " = '" + name + "'", null);
          }
        }
      }
    }
  }
}
