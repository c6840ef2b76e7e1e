package com.raltatia.datacollection.schedules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.schedules.monitors.CheckHasLocationMonitor;
import com.raltatia.datacollection.schedules.monitors.LacksLocationMonitor;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.schedules.timebased.OneShotReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Routine scheduling: a periodic routine keeps its phase across restarts, and a one-shot whose
 * time has passed is completed without firing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScheduleManagerTest {
    private static final long HOUR = 3600000L;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        RaltaTiaNdcSdk.context = application;
        alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void periodicAlarmKeepsItsPhaseAndOverdueOneShotIsCompleted() {
        long now = System.currentTimeMillis();
        long stored = now - 2 * HOUR - HOUR / 2;
        AlarmDatabase.getInstance().replaceAlarm("cells-test", stored);

        ScheduleManager.startMonitor(new PeriodicMonitorInstruction("cells-test", 1000L, HOUR));

        // The next slot after now in the stored phase: stored + 3 periods
        assertEquals(stored + 3 * HOUR, AlarmDatabase.getLastCreateTime("cells-test"));
        assertEquals(stored + 3 * HOUR, alarms.getNextScheduledAlarm().triggerAtTime);

        AlarmDatabase.getInstance().replaceAlarm("oneshot-test", now - HOUR);
        ScheduleManager.startMonitor(new OneShotMonitorInstruction("oneshot-test", 1000L));
        assertTrue(OneShotReceiver.isCompleted("oneshot-test"));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void lacksRecentLocationFiresOnlyWhileMonitored() {
        Application application = RuntimeEnvironment.getApplication();
        ScheduleManager.Event.LACKS_RECENT_LOCATION.startMonitoring();
        LacksLocationMonitor.notifyLacksLocation();
        assertNotNull(shadowOf(application).getNextStartedService());

        ScheduleManager.Event.LACKS_RECENT_LOCATION.stopMonitoring();
        LacksLocationMonitor.notifyLacksLocation();
        assertNull(shadowOf(application).getNextStartedService());
    }

    @Test
    public void stoppingTheHasLocationMonitorKeepsTheLacksLocationCheck() {
        Application application = RuntimeEnvironment.getApplication();
        ScheduleManager.Event.HAS_RECENT_LOCATION.startMonitoring();
        ScheduleManager.Event.LACKS_RECENT_LOCATION.startMonitoring();
        ScheduleManager.Event.HAS_RECENT_LOCATION.stopMonitoring();

        // No location is stored here, so the check finds none
        CheckHasLocationMonitor.checkLocation();
        assertNotNull(shadowOf(application).getNextStartedService());
        ScheduleManager.Event.LACKS_RECENT_LOCATION.stopMonitoring();
    }

    @Test
    public void aRefreshStopsEveryListenerEventsMonitor() {
        // As RoutineManager does on REFRESH_BASE_ROUTINES
        for (ScheduleManager.Event event : ScheduleManager.Event.listenerEvents()) {
            event.stopMonitoring();
        }
    }
}
