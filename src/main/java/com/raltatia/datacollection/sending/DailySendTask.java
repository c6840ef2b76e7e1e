/*
 * Posts the daily JSON report to the DAILY endpoint once and records the attempt through a
 * RowInserter. The body is the report encoded as UTF-8 and signed with HMAC headers built from the
 * client secret. The inserter receives the byte count, the response code (or a default code when
 * the call throws), the call duration, the finish time and a row count of one, and insert then
 * writes the record.
 */
package com.raltatia.datacollection.sending;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.utils.NetworkUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

class DailySendTask implements Runnable {
    final DailyDataSender sender;
    final SendingDatabase.RowInserter inserter;

    DailySendTask(DailyDataSender dailyDataSender, SendingDatabase.RowInserter rowInserter) {
        this.sender = dailyDataSender;
        this.inserter = rowInserter;
    }

    @Override
    public void run() {
        JSONObject payload = ReportWriter.buildJsonReport();
        // If UTF-8 encoding fails, an empty body is signed and sent.
        byte[] body = new byte[0];
        try {
            body = payload.toString().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        Request.Builder builder = new Request.Builder().url(SendingConfig.getInstance().getEndpointUrl(MeasurementManager.MeasurementClass.DAILY));
        builder = builder.addHeader("Accept", "*/*").addHeader("X-CLIENT-ID", ConfigManager.getInstance().getClientId()).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body));
        NetworkUtils.addHmacHeaders(body, builder, ConfigManager.getInstance().getClientSecret());
        // The size is recorded before the call, so it is kept even when the request fails.
        this.inserter.bytes = body.length;
        long currentTimeMillis = System.currentTimeMillis();
        Response response = null;
        try {
            response = RaltaTiaNdcSdk.getHttpClient().newCall(builder.build()).execute();
        } catch (IOException e2) {
        }
        // A null response means execute threw an IOException, so the default response code is
        // logged in its place.
        if (response != null) {
            this.inserter.addResponseCode(response.code());
            response.close();
        } else {
            this.inserter.addDefaultResponseCode();
        }
        this.inserter.duration = System.currentTimeMillis() - currentTimeMillis;
        this.inserter.time = System.currentTimeMillis();
        this.inserter.rows = 1;
        this.inserter.insert();
    }
}
