package com.raltatia.datacollection.routines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.raltatia.datacollection.SdkTestServer;
import com.raltatia.datacollection.measurements.CoreMeasurement;
import com.raltatia.datacollection.measurements.CoreMeasurementSessionDatabase;
import com.raltatia.datacollection.measurements.FinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.SchedulePeriodic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Job: the routine setup at run level 2 stores the named routines through RoutineService, and an
 * event then runs the measurement its routines bind to it; level 0 clears them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CollectionRoutineProcessorTest {
    private MockWebServer server;
    private Application application;

    @Before
    public void setUp() throws Exception {
        server = SdkTestServer.start();
        application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        SdkTestServer.stop(server);
    }

    /**
     * The host runs the commands sent to RoutineService, as Android would start the service.
     */
    private void runRoutineCommands() throws InterruptedException {
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            if (RoutineService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildService(RoutineService.class, intent).create().startCommand(0, 1);
                // The manager's runner drops work while all its threads are busy, so commands are
                // handed over one at a time, as they arrive on a device
                Routine added = (Routine) intent.getSerializableExtra("extras_routine");
                if (added != null) {
                    await(() -> storedRoutines().contains(added.name));
                }
            }
        }
    }

    private static Set<String> storedRoutines() {
        Set<String> names = new HashSet<>();
        if (RoutineDatabase.db == null) {
            return names;
        }
        try (Cursor cursor = RoutineDatabase.db.rawQuery("select distinct NAME from routines", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static long sessionRows() {
        CoreMeasurementSessionDatabase db = CoreMeasurementSessionDatabase.getInstance();
        return android.database.DatabaseUtils.queryNumEntries(db.getDatabase(), "composite_measurement_sessions");
    }

    @Test
    public void levelTwoStoresTheNamedRoutinesAndAnEventRunsTheirMeasurement() throws Exception {
        // The setup first refreshes the config: core collection and the cell and wifi speed tests on
        server.enqueue(new MockResponse().setBody("{\"metaId\":27,\"content\":{\"metaId\":27,\"config\":{"
                + "\"background\":{\"core_enabled\":true,\"speed_cell_enabled\":true,\"speed_wifi_enabled\":true}}}}"));
        CollectionRoutineProcessor.getInstance().updateRoutines(application, 2);
        assertEquals(2, Installation.getRunSpeed());
        runRoutineCommands();

        List<String> expected = Arrays.asList("screen_session", "calls", "power_session", "cells", "in_call",
                "wifi", "speeds", "speeds_wifi", "daily");
        await(() -> storedRoutines().containsAll(expected));
        assertTrue(storedRoutines().toString(), storedRoutines().containsAll(expected));

        // The screen comes on: the screen session measurement starts and writes its row
        RoutineService.onEvent(ScheduleManager.Event.SCREEN_ON);
        runRoutineCommands();
        await(() -> sessionRows() > 0);
        assertEquals(1, sessionRows());

        // Level 0 stops collection and clears the routines
        CollectionRoutineProcessor.getInstance().updateRoutines(application, 0);
        runRoutineCommands();
        await(() -> storedRoutines().isEmpty());
        assertTrue(storedRoutines().isEmpty());
        assertEquals(0, Installation.getRunSpeed());
    }

    private static int measurementThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("MEASUREMENT_THREAD".equals(thread.getName()) && thread.isAlive()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aCellScanThatSavesNothingFinishesAndFreesItsThread() throws Exception {
        boolean[] finished = new boolean[1];
        MeasurementInstruction instruction = new MeasurementInstruction("cells", "CELL_SCAN", "", false);
        ((FinishListenable) instruction.measurement).addFinishListener(() -> finished[0] = true);
        int before = measurementThreads();

        MeasurementManager.start(instruction);
        await(() -> finished[0] && measurementThreads() <= before);
        assertTrue(finished[0]);
        assertTrue(measurementThreads() <= before);
    }

    @Test
    public void anEventIsWaitingOnlyOnceARoutineWaitsOnIt() {
        RoutineDatabase.getInstance();
        RoutineDatabase.db.delete("routines", null, null);
        RoutineDatabase.saveRoutine(Routine.getBuilder().setName("speeds").setMeasurementSchedule(new CoreMeasurement(),
                new SchedulePeriodic(ScheduleManager.Event.DEVICE_BOOT, 60000L, 3600000L)
                        .addTriggerEvent(ScheduleManager.Event.SCREEN_ON)).build());
        assertFalse(RoutineDatabase.isEventWaiting(ScheduleManager.Event.SCREEN_ON));

        RoutineDatabase.setWaiting("speeds", ScheduleManager.Event.SCREEN_ON, true);
        assertTrue(RoutineDatabase.isEventWaiting(ScheduleManager.Event.SCREEN_ON));
    }
}
