package com.raltatia.datacollection.measurements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job: MeasurementManager runs the composite CoreMeasurement with its single measurements on what
 * the host's telephony, wifi and sensor services report, and saves its row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreMeasurementTest {

    /**
     * Waits for the measurement threads, running the main looper meanwhile.
     */
    static Cursor awaitRow(String sql, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Cursor cursor = MeasurementDatabase.database.rawQuery(sql, null);
            if (cursor.moveToFirst() || System.currentTimeMillis() > deadline) {
                return cursor;
            }
            cursor.close();
            Thread.sleep(100);
        }
    }

    @Test
    public void coreMeasurementWritesItsRow() throws Exception {
        RaltaTiaNdcSdk.context = RuntimeEnvironment.getApplication();
        MeasurementDatabase.getInstance();

        MeasurementManager.start(new MeasurementInstruction("core-test", "CORE", "", true));

        try (Cursor row = awaitRow("select NAME, TIME from composite_measurements where NAME = 'core-test'", 20000)) {
            assertTrue("no composite_measurements row", row.moveToFirst());
            assertEquals("core-test", row.getString(0));
            assertTrue(row.getLong(1) > 0);
        }
    }
}
