/*
 * Turns monitor instructions into running event sources. Periodic instructions go to a Timer when
 * the period is under 60000 ms, and otherwise to an alarm whose time is kept in AlarmDatabase.
 * One-shot instructions go to a single alarm that is marked completed once its time has passed.
 * Any other instruction starts the EventMonitor it carries, normally an Event constant, which
 * resolves its monitor instance lazily on every start or stop. A static block pairs opposite
 * events as complements and attaches measurements, which isEventActive runs to tell whether an
 * event holds now. stopMonitor needs the same instruction type, name and period to cancel through
 * the same mechanism.
 */
package com.raltatia.datacollection.schedules;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.annotations.Expose;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.schedules.monitors.BatteryLowReceiver;
import com.raltatia.datacollection.schedules.monitors.BatteryOkayReceiver;
import com.raltatia.datacollection.schedules.monitors.BootReceiver;
import com.raltatia.datacollection.schedules.monitors.HasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferOffReceiver;
import com.raltatia.datacollection.schedules.monitors.IntensiveDataTransferOnReceiver;
import com.raltatia.datacollection.schedules.monitors.LacksLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.PhoneCallEndedReceiver;
import com.raltatia.datacollection.schedules.monitors.PhoneCallStartedReceiver;
import com.raltatia.datacollection.schedules.monitors.PowerConnectedReceiver;
import com.raltatia.datacollection.schedules.monitors.PowerDisconnectedReceiver;
import com.raltatia.datacollection.schedules.monitors.ScreenOffReceiver;
import com.raltatia.datacollection.schedules.monitors.ScreenOnReceiver;
import com.raltatia.datacollection.schedules.monitors.ShutdownReceiver;
import com.raltatia.datacollection.schedules.monitors.SignificantLocationAndTimeChangeReceiver;
import com.raltatia.datacollection.schedules.monitors.SignificantMotionListener;
import com.raltatia.datacollection.schedules.monitors.WifiConnectedReceiver;
import com.raltatia.datacollection.schedules.monitors.WifiDisconnectedReceiver;
import com.raltatia.datacollection.schedules.monitors.WifiOffReceiver;
import com.raltatia.datacollection.schedules.monitors.WifiOnReceiver;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.schedules.timebased.OneShotReceiver;
import com.raltatia.datacollection.schedules.timebased.PeriodicReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A {@link ScheduleManager} starts and stops the monitoring of {@link ScheduleManager.Event}s.
 * {@link ScheduleManager#startMonitor} and {@link ScheduleManager#stopMonitor} take a
 * {@link MonitorInstruction} and choose the matching way to start or end the monitoring.
 */
@Expose
public class ScheduleManager
{
    /**
     * Starts monitoring for the given instruction. Periodic and one-shot instructions are
     * scheduled with timers or alarms; any other instruction starts its {@link EventMonitor}.
     *
     * @param instruction The {@link MonitorInstruction} that names the events to monitor.
     */
    public static void startMonitor(@NonNull MonitorInstruction instruction)
    {

        // Both time-based branches return, so only instructions that are neither periodic nor
        // one-shot reach the monitor call at the end.
        if (instruction instanceof PeriodicMonitorInstruction)
        {
            final PeriodicReceiver receiver = PeriodicReceiver.getInstance();
            PeriodicMonitorInstruction periodicInstruction =
                    (PeriodicMonitorInstruction) instruction;
            // Periods under a minute run on a Timer instead of an alarm
            if (periodicInstruction.period < 60000L)
            {
                // The Intent is built once, and the same object is delivered on every tick.
                final Intent intent = PeriodicReceiver.createIntent(periodicInstruction.name);
                String name = periodicInstruction.name;
                long delay = periodicInstruction.delay;
                long period = periodicInstruction.period;
                Timer timer = new Timer();
                // Timer.schedule works in milliseconds: the first run comes after delay ms and
                // then every period ms, on the Timer's own background thread.
                timer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        receiver.onReceive(RaltaTiaNdcSdk.context, intent);
                    }
                }, delay, period);
                // The new timer is already running when cancelTimer and storeTimer are called for
                // this name, and stopMonitor later reaches it under the same name.
                PeriodicReceiver.cancelTimer(name);
                PeriodicReceiver.storeTimer(name, timer);
                return;
            }
            AlarmDatabase database = AlarmDatabase.getInstance();
            // A value above zero is taken as the time of an alarm created earlier for this name;
            // zero or less means there is none.
            long alarmTime = AlarmDatabase.getLastCreateTime(periodicInstruction.name);
            if (alarmTime > 0L)
            {
                long now = receiver.timeSource.now();
                // Example: stored 1000, period 3600000, now 8000000. Integer division gives
                // 7999000 / 3600000 = 2, plus 1 is 3, so the alarm moves to 3 * 3600000 + 1000 =
                // 10801000, the first slot after now that keeps the original phase. A stored time
                // at or after now is kept as it is.
                if (alarmTime < now)
                {
                    // Move a past alarm forward to its next occurrence after now
                    alarmTime = ((now - alarmTime) / periodicInstruction.period + 1L)
                            * periodicInstruction.period + alarmTime;
                }
            } else
            {
                // On first scheduling the alarm fires delay after the current time.
                alarmTime = periodicInstruction.delay + receiver.timeSource.now();
            }
            // The time is saved before the alarm is set, so a later startMonitor for this name can
            // align to it.
            database.replaceAlarm(periodicInstruction.name, alarmTime);
            PeriodicReceiver.setAlarm(periodicInstruction, alarmTime);
            return;
        }
        if (instruction instanceof OneShotMonitorInstruction)
        {
            OneShotReceiver receiver = OneShotReceiver.getInstance();
            TimeBasedMonitorInstruction oneShotInstruction =
                    (OneShotMonitorInstruction) instruction;
            // A one-shot whose name is already completed is not scheduled again.
            if (!OneShotReceiver.isCompleted(oneShotInstruction.name))
            {
                long delay = oneShotInstruction.delay;
                String name = oneShotInstruction.name;
                Intent intent = OneShotReceiver.createIntent(name);
                AlarmDatabase database = AlarmDatabase.getInstance();
                long now = receiver.timeSource.now();
                long alarmTime = AlarmDatabase.getLastCreateTime(name);
                // With no stored time the shot is set for now + delay. A stored time still in the
                // future is reused unchanged, so restarting does not push the shot later: with
                // stored 5000 and now 3000, the alarm is set for 5000.
                if (alarmTime <= 0L)
                {
                    alarmTime = delay + now;
                } else if (alarmTime <= now)
                {
                    // A stored time at or before now means the shot's time has passed, so its
                    // alarm is cancelled, the name is marked completed and no new alarm is set.
                    OneShotReceiver.cancelAlarm(intent);
                    OneShotReceiver.complete(name);
                    return;
                }
                database.replaceAlarm(name, alarmTime);
                OneShotReceiver.setAlarm(intent, alarmTime);
            }
            return;
        }
        // Monitor the rest of events
        instruction.monitor.startMonitoring();

    }

    /**
     * Does the given event hold right now?
     *
     * @param event The name of the {@link ScheduleManager.Event}.
     * @return Does the event hold.
     */
    public static boolean isEventNameActive(String event)
    {
        // Enum.valueOf throws IllegalArgumentException for a name that is not an Event constant,
        // and NullPointerException for null.
        return isEventActive(ScheduleManager.Event.valueOf(event));
    }

    /**
     * Does the given event hold right now?
     *
     * @param event The {@link ScheduleManager.Event}.
     * @return Does the event hold.
     */
    public static boolean isEventActive(@Nullable Event event)
    {
        // A null event means there is no condition, so it counts as holding.
        if (event == null)
        {
            return true;
        }
        if (event == Event.EMPTY)
        {
            return false;
        }
        // Only events given a measurement in the static block, or their complements, can hold;
        // every other event returns false here.
        SingleMeasurement m = event.measurement;
        if (m == null)
        {
            return false;
        }

        // Run a measurement quickly to check if the event holds
        m.perform(MeasurementInstruction.empty());

        // SCREEN_OFF shares SCREEN_ON's measurement through its complement, so one measurement
        // answers for both events, and only a result naming this exact constant returns true.
        ScheduleManager.Event holdingEvent = m.getResult().getEvent();

        return holdingEvent == event;
    }

    /**
     * Stops the monitoring that was started for the given instruction.
     *
     * @param instruction The {@link MonitorInstruction} whose monitoring should end.
     */
    public static void stopMonitor(@NonNull MonitorInstruction instruction)
    {
        // The 60000 threshold must match the one in startMonitor. Otherwise the cancel goes to the
        // wrong mechanism and the timer or alarm keeps running.
        if (instruction instanceof PeriodicMonitorInstruction)
        {
            PeriodicReceiver.getInstance();
            PeriodicMonitorInstruction periodicInstruction =
                    (PeriodicMonitorInstruction) instruction;
            String name = periodicInstruction.name;
            if (periodicInstruction.period < 60000L)
            {
                PeriodicReceiver.cancelTimer(name);
                return;
            }
            // The alarm is cancelled through the PendingIntent that PeriodicReceiver gives for the
            // name; if AlarmManager is null, nothing is cancelled here.
            AlarmManager alarmManager = (AlarmManager) RaltaTiaNdcSdk.context
                    .getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null)
            {
                alarmManager.cancel(PeriodicReceiver.getPendingIntent(periodicInstruction.name));
            }
            return;
        }
        if (instruction instanceof OneShotMonitorInstruction)
        {
            OneShotReceiver.getInstance();
            // The Intent is rebuilt from the name the same way startMonitor builds it, so this
            // cancel reaches the alarm set there.
            OneShotReceiver.cancelAlarm(
                    OneShotReceiver.createIntent(((OneShotMonitorInstruction) instruction).name));
            return;
        }
        // Instructions that are neither periodic nor one-shot stop the monitor they carry.
        instruction.monitor.stopMonitoring();
    }


    /**
     * A ScheduleManager.Event is any event we want to be able to receive a callback upon.
     */
    @Expose
    public enum Event implements EventMonitor
    {
        /**
         * Each constant names its monitor class. EMPTY has none, so starting or stopping EMPTY
         * reaches the final else in initMonitor and throws.
         */
        @Expose EMPTY(null),
        ONE_SHOT(OneShotReceiver.class),
        PERIODIC(PeriodicReceiver.class),
        REFRESH_BASE_ROUTINES(RefreshBaseRoutines.class),
        SCREEN_ON(ScreenOnReceiver.class),
        SCREEN_OFF(ScreenOffReceiver.class),
        BATTERY_LOW(BatteryLowReceiver.class),
        BATTERY_OKAY(BatteryOkayReceiver.class),
        WIFI_ON(WifiOnReceiver.class),
        WIFI_OFF(WifiOffReceiver.class),
        WIFI_CONNECTED(WifiConnectedReceiver.class),
        WIFI_DISCONNECTED(WifiDisconnectedReceiver.class),
        CALL_STARTED(PhoneCallStartedReceiver.class),
        CALL_ENDED(PhoneCallEndedReceiver.class),
        SIGNIFICANT_MOTION(SignificantMotionListener.class),
        DEVICE_BOOT(
                BootReceiver.class),
        DEVICE_SHUTDOWN(ShutdownReceiver.class),
        HAS_RECENT_LOCATION(HasLocationMonitor.class),
        LACKS_RECENT_LOCATION(LacksLocationMonitor.class),
        POWER_CONNECTED(PowerConnectedReceiver.class),
        POWER_DISCONNECTED(PowerDisconnectedReceiver.class),
        SIGNIFICANT_LOCATION_AND_TIME_CHANGE(SignificantLocationAndTimeChangeReceiver.class),
        INTENSIVE_DATA_TRANSFER_OFF(
                IntensiveDataTransferOffReceiver.class),
        INTENSIVE_DATA_TRANSFER_ON(
                IntensiveDataTransferOnReceiver.class);

        static
        {
            // Complements must be linked before measurements are set. setMeasurement copies the
            // measurement to the complement only when one is already linked, and this order lets
            // SCREEN_OFF, BATTERY_OKAY, CALL_STARTED and the other partners share their pair's
            // measurement.
            SCREEN_ON.setComplement(SCREEN_OFF);
            BATTERY_LOW.setComplement(BATTERY_OKAY);
            WIFI_ON.setComplement(WIFI_OFF);
            DEVICE_BOOT.setComplement(DEVICE_SHUTDOWN);
            WIFI_CONNECTED.setComplement(WIFI_DISCONNECTED);
            CALL_STARTED.setComplement(CALL_ENDED);
            POWER_CONNECTED.setComplement(POWER_DISCONNECTED);
            HAS_RECENT_LOCATION.setComplement(LACKS_RECENT_LOCATION);
            INTENSIVE_DATA_TRANSFER_OFF.setComplement(INTENSIVE_DATA_TRANSFER_ON);

            // Set their associated measurements
            SCREEN_ON.setMeasurement(
                    MeasurementManager.MeasurementClass.SCREEN_ON_OFF);
            WIFI_ON.setMeasurement(
                    MeasurementManager.MeasurementClass.WIFI_ON_OFF);
            WIFI_CONNECTED.setMeasurement(
                    MeasurementManager.MeasurementClass.WIFI_CONNECTED);
            POWER_CONNECTED.setMeasurement(
                    MeasurementManager.MeasurementClass.POWER_ON_OFF);
            DEVICE_BOOT.setMeasurement(
                    MeasurementManager.MeasurementClass.DEVICE_ON_OFF);
            CALL_ENDED.setMeasurement(
                    MeasurementManager.MeasurementClass.CALL_IN_OUT);
            HAS_RECENT_LOCATION.setMeasurement(
                    MeasurementManager.MeasurementClass.CHECK_HAS_RECENT_LOCATION);
            BATTERY_LOW.setMeasurement(
                    MeasurementManager.MeasurementClass.CHECK_BATTERY_LEVEL);


            INTENSIVE_DATA_TRANSFER_OFF.setMeasurement(
                    MeasurementManager.MeasurementClass.CHECK_INTENSIVE_DATA_TRANSFER);
        }

        /**
         * Null only for EMPTY.
         */
        final Class<? extends EventMonitor> monitorClass;
        /**
         * initMonitor sets this again on every start or stop; it stays null for PERIODIC and
         * ONE_SHOT.
         */
        @Nullable
        EventMonitor monitor;
        /**
         * Set only in the static block, and always as a linked pair.
         */
        private Event complement;
        private SingleMeasurement measurement;

        Event(Class<? extends EventMonitor> cls)
        {
            monitorClass = cls;
        }


        /**
         * The events whose monitors listen for something: all but EMPTY and the time-based ones.
         */
        @NonNull
        public static List<Event> listenerEvents()
        {
            // EMPTY is tested before isTimeBased because isTimeBased on EMPTY's null class would
            // throw NullPointerException.
            List<Event> events = new ArrayList<>();
            for (Event event : Event.values())
            {
                if (event != EMPTY && !event.isTimeBased())
                {
                    events.add(event);
                }
            }
            return events;
        }

        @NonNull
        public static Set<Event> getManifestEvents()
        {
            Set<Event> events = new HashSet<>();

            for (Event event : Event.values())
            {
                Class<?> monitorClass = event.monitorClass;
                // The null check skips EMPTY; a class counts when it is HasManifestReceiver or a
                // subtype of it.
                boolean hasManifest =
                        monitorClass != null
                                && HasManifestReceiver.class.isAssignableFrom(monitorClass);
                if (hasManifest)
                {
                    events.add(event);
                }
            }
            return events;
        }

        private void setMeasurement(SingleMeasurement measurement)
        {
            this.measurement = measurement;
            // The measurement is copied to the complement only if one is already linked, which is
            // why the static block links pairs first.
            if (complement != null)
            {
                complement.measurement = measurement;
            }

        }

        private void setComplement(@NonNull Event event)
        {
            complement = event;
            // Links both ways, so one call per pair is enough.
            complement.complement = this;
        }

        /**
         * Instantiate the Event monitor, which is the class that will handle registration of
         * OS receivers.
         *
         * @return Whether the monitor has been instantiated correctly.
         */
        @SuppressWarnings("PMD.CyclomaticComplexity")
        private boolean initMonitor()
        {
            // Classes are compared exactly, so a subclass of a listed monitor falls through to the
            // exception. Most branches call getInstance, but RefreshBaseRoutines gets a new object
            // on each call.
            if (monitorClass == ScreenOnReceiver.class)
            {
                monitor = ScreenOnReceiver.getInstance();
            } else if (monitorClass == ScreenOffReceiver.class)
            {
                monitor = ScreenOffReceiver.getInstance();
            } else if (monitorClass == BootReceiver.class)
            {
                monitor = BootReceiver.getInstance();
            } else if (monitorClass == ShutdownReceiver.class)
            {
                monitor = ShutdownReceiver.getInstance();
            } else if (monitorClass == BatteryLowReceiver.class)
            {
                monitor = BatteryLowReceiver.getInstance();
            } else if (monitorClass == BatteryOkayReceiver.class)
            {
                monitor = BatteryOkayReceiver.getInstance();
            } else if (monitorClass == WifiOffReceiver.class)
            {
                monitor = WifiOffReceiver.getInstance();
            } else if (monitorClass == WifiOnReceiver.class)
            {
                monitor = WifiOnReceiver.getInstance();
            } else if (monitorClass == WifiDisconnectedReceiver.class)
            {
                monitor = WifiDisconnectedReceiver.getInstance();
            } else if (monitorClass == WifiConnectedReceiver.class)
            {
                monitor = WifiConnectedReceiver.getInstance();
            } else if (monitorClass == PhoneCallStartedReceiver.class)
            {
                monitor = PhoneCallStartedReceiver.getInstance();
            } else if (monitorClass == PhoneCallEndedReceiver.class)
            {
                monitor = PhoneCallEndedReceiver.getInstance();
            } else if (monitorClass == SignificantMotionListener.class)
            {
                monitor = SignificantMotionListener.getInstance();
            } else if (monitorClass == PowerConnectedReceiver.class)
            {
                monitor = PowerConnectedReceiver.getInstance();
            } else if (monitorClass == PowerDisconnectedReceiver.class)
            {
                monitor = PowerDisconnectedReceiver.getInstance();
            } else if (monitorClass == HasLocationMonitor.class)
            {
                monitor = HasLocationMonitor.getInstance();
            } else if (monitorClass == LacksLocationMonitor.class)
            {
                monitor = LacksLocationMonitor.getInstance();
            } else if (monitorClass == RefreshBaseRoutines.class)
            {
                monitor = new RefreshBaseRoutines();
            } else if (monitorClass == SignificantLocationAndTimeChangeReceiver.class)
            {
                monitor = SignificantLocationAndTimeChangeReceiver.getInstance();
            } else if (monitorClass == PeriodicReceiver.class)
            {
                // Time-based events are driven by the timer and alarm path in
                // ScheduleManager.startMonitor, so they get no monitor here.
                monitor = null; // Actually there is no particular instance
            } else if (monitorClass == IntensiveDataTransferOffReceiver.class)
            {
                monitor = IntensiveDataTransferOffReceiver.getInstance();
            } else if (monitorClass == IntensiveDataTransferOnReceiver.class)
            {
                monitor = IntensiveDataTransferOnReceiver.getInstance();
            } else if (monitorClass == OneShotReceiver.class)
            {
                monitor = null;
            } else
            {
                throw new IllegalArgumentException("Unknown scheduler type: " + monitorClass);
            }

            // Returns true whenever no exception was thrown; callers in this enum ignore the
            // result.
            return true;
        }

        public final boolean isTimeBased()
        {
            // Throws NullPointerException for EMPTY, whose monitor class is null.
            return TimeBasedEventMonitor.class.isAssignableFrom(monitorClass);
        }

        @Override
        public final void startMonitoring()
        {
            // Lazy init receiver
            initMonitor();

            // PERIODIC and ONE_SHOT arrive here with a null monitor and do nothing.
            if (monitor == null)
            {
                // No action
                return;
            }

            monitor.startMonitoring();
        }

        @Override
        public final void stopMonitoring()
        {

            // PERIODIC is stopped through stopMonitor's timer and alarm cancel, not through a
            // monitor.
            if (this == PERIODIC)
            {
                // initMonitor would leave PERIODIC's monitor null, so going on would throw at the
                // stopMonitoring call.
                return;
            }

            // Resolving the monitor first means stop works even when start was never called on
            // this constant.
            initMonitor();
            monitor.stopMonitoring();
        }

        /**
         * Get the complement event to this event.
         *
         * @return The complement event.
         */
        @Expose
        public final Event getComplement()
        {
            // Call hasComplement first: EMPTY, ONE_SHOT, PERIODIC, REFRESH_BASE_ROUTINES,
            // SIGNIFICANT_MOTION and SIGNIFICANT_LOCATION_AND_TIME_CHANGE have no complement and
            // throw here.
            if (complement == null)
            {
                throw new IllegalArgumentException(
                        "This event does not have a complement");
            }
            return complement;
        }

        /**
         * Checks if the event has a complement.
         *
         * @return Whether it has a complement.
         */
        @Expose
        public final boolean hasComplement()
        {
            return null != complement;
        }

    }
}
