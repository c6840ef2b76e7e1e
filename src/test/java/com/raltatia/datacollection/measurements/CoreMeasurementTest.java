package com.raltatia.datacollection.measurements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.SdkTestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockWebServer;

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

    @Test
    public void reportMeasurementWritesItsRow() throws Exception {
        MockWebServer server = SdkTestServer.start();
        try {
            CoreReportDatabase.getInstance();
            CoreReportDatabase.database.delete("reports", null, null);

            MeasurementManager.start(new MeasurementInstruction("report-test", "CORE_X_REPORT", "", true));

            long deadline = System.currentTimeMillis() + 20000;
            long rows = 0;
            while (rows == 0 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                rows = DatabaseUtils.queryNumEntries(CoreReportDatabase.database, "reports");
            }
            assertEquals(1, rows);
        } finally {
            SdkTestServer.stop(server);
        }
    }

    private static int usageRow(long time, long cellRxBytes) {
        ContentValues values = new ContentValues();
        values.put("NAME", "usage-test");
        values.put("TIME", time);
        values.put("DT_TOT_RX_BYTES_CELL", cellRxBytes);
        return (int) MeasurementDatabase.database.insert("composite_measurements", null, values);
    }

    @Test
    public void secondAggregationInAnHourAddsTheNewUsage() {
        RaltaTiaNdcSdk.context = RuntimeEnvironment.getApplication();
        MeasurementDatabase.getInstance();
        long hour = System.currentTimeMillis() / 3600000 * 3600000;
        CoreMeasurement measurement = new CoreMeasurement();

        measurement.deleteRows(usageRow(hour + 1000, 100), usageRow(hour + 2000, 300));
        measurement.deleteRows(usageRow(hour + 3000, 500), usageRow(hour + 4000, 900));

        try (Cursor row = MeasurementDatabase.database.rawQuery("select MIN, MAX, TOTAL from data_use_hour"
                + " where TIME = " + hour + " and NETWORK_CONNECTION_TYPE = '0' and DIRECTION = 'DOWNLOAD'", null)) {
            assertTrue("no data_use_hour row", row.moveToFirst());
            assertEquals(100, row.getLong(0));
            assertEquals(900, row.getLong(1));
            assertEquals(800, row.getLong(2));
        }
    }
}
