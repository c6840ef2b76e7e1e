package com.raltatia.datacollection.sending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.raltatia.datacollection.SdkTestServer;
import com.raltatia.datacollection.exceptions.TestKeys;
import com.raltatia.datacollection.measurements.MeasurementDatabase;
import com.raltatia.datacollection.measurements.MeasurementManager.MeasurementClass;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.Okio;

/**
 * Job: a table's rows go to the collector as gzipped JSON with the client id and HMAC headers;
 * they are deleted only when the collector answers 2xx, and each attempt is logged.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendSingleDatabaseTest {
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkTestServer.start();
        Installation.setRunSpeed(2);
        MeasurementDatabase.getInstance();
        MeasurementDatabase.database.delete("composite_measurements", null, null);
        for (int i = 0; i < 3; i++) {
            ContentValues values = new ContentValues();
            values.put("NAME", "cells");
            values.put("TIME", 1000L + i);
            MeasurementDatabase.getInstance();
            MeasurementDatabase.database.insert("composite_measurements", null, values);
        }
    }

    @After
    public void tearDown() throws Exception {
        SdkTestServer.stop(server);
    }

    private static void upload() {
        SendSingleDatabase.uploadTable(MeasurementClass.CORE, (HasDbTable) MeasurementClass.CORE.getMeasurement(),
                MeasurementDatabase.getInstance(), SendSingleDatabase.SendSchedule.STANDARD);
    }

    private static long rows(String table) {
        return DatabaseUtils.queryNumEntries(MeasurementDatabase.database, table);
    }

    @Test
    public void rowsAreSentGzippedWithTheirHeadersAndDeletedOn200() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));

        upload();

        RecordedRequest request = server.takeRequest();
        assertEquals("/android/v3/core", request.getPath());
        assertEquals("gzip", request.getHeader("Content-Encoding"));
        assertEquals(TestKeys.CLIENT_ID, request.getHeader("X-CLIENT-ID"));
        byte[] body = request.getBody().readByteArray();
        assertEquals(NetworkUtils.hmacSha256Hex(body, TestKeys.HMAC_KEY), request.getHeader("X-hmac"));
        assertEquals("2", request.getHeader("X-hmac-version"));
        String json = Okio.buffer(Okio.source(new GZIPInputStream(new ByteArrayInputStream(body)))).readUtf8();
        JSONObject payload = new JSONObject(json);
        assertTrue(payload.getJSONObject("installation").has("MODEL"));
        JSONArray reports = payload.getJSONArray("reports");
        assertEquals(3, reports.length());
        assertEquals("cells", reports.getJSONObject(0).getString("NAME"));

        assertEquals(0, rows("composite_measurements"));
        SendingDatabase.getInstance();
        try (Cursor log = SendingDatabase.getInstance().getDatabase().rawQuery(
                "select ROWS, RESPONSE_CODES, TABLE_NAME from sending", null)) {
            assertTrue(log.moveToLast());
            assertEquals(3, log.getInt(0));
            assertTrue(log.getString(1).contains("200"));
            assertEquals("composite_measurements", log.getString(2));
        }
    }

    @Test
    public void rowsAreKeptWhenTheCollectorFails() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));

        upload();

        // Fewer than ten rows make one batch; it is kept for the next upload
        assertEquals(1, server.getRequestCount());
        assertEquals(3, rows("composite_measurements"));
    }
}
