/*
 * Looks up the device's public IP address by fetching it as plain text from an external service on
 * a background thread. perform creates the result and starts the thread, which stores the address
 * only when it parses as IPv4 or IPv6. getResult notifies listeners and returns the same result
 * object whether or not the request has finished, so publicIp may still be null.
 */
package com.raltatia.datacollection.measurements.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.Saveable;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.ResponseBody;

import org.apache.http.conn.util.InetAddressUtils;

public class PublicIpMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    private PublicIpMeasurementResult result;

    /**
     * A null-safe check that accepts either address family; anything else, such as an error page
     * body, is rejected.
     */
    public static boolean isValidIp(@Nullable String ip) {
        return ip != null && (InetAddressUtils.isIPv4Address(ip) || InetAddressUtils.isIPv6Address(ip));
    }

    @Override
    public void perform(@NonNull final MeasurementInstruction instruction) {
        result = new PublicIpMeasurementResult();
        final Request request = new Request.Builder().url("https://api.ipify.org?format=txt").get().build();

        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseBody responseBody = null;
                try {
                    responseBody = RaltaTiaNdcSdk.getHttpClient().newCall(request).execute().body();
                    String body = responseBody.string();
                    result.publicIp = isValidIp(body) ? body : null;
                } catch (IOException ignored) {
                } finally {
                    if (responseBody != null) {
                        responseBody.close();
                    }
                }
            }
        }).start();
    }

    @NonNull
    @Override
    public final MeasurementManager.MeasurementClass getMeasurementClass() {
        return MeasurementManager.MeasurementClass.PUBLIC_IP;
    }

    @Override
    public final int getDuration() {
        return 500;
    }

    @Override
    public final Saveable getResult() {
        notifyListeners();
        return result;
    }

}
