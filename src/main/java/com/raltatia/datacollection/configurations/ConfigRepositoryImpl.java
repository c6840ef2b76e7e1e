package com.raltatia.datacollection.configurations;

import android.content.Context;
import android.location.Location;
import android.support.annotation.NonNull;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.ExceptionsInterface;
import com.raltatia.datacollection.measurements.base.LocationDataStore;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Builds the config request from device, network and location details and runs it synchronously.
 */
public class ConfigRepositoryImpl implements ConfigurationRepository {

    private final Context context;
    private final ExceptionsInterface exceptions;
    private final NetworkConfig networkConfig;

    public ConfigRepositoryImpl(Context context,
            ExceptionsInterface exceptions,
            NetworkConfig networkConfig) {
        this.exceptions = exceptions;
        this.networkConfig = networkConfig;
        this.context = context;
    }

    @NonNull
    @Override
    public final ResponseWrapper fetchConfig() throws IOException {

        // Parameter names come from lowercased enum names, e.g. DEVICE_ID becomes "device_id".
        HttpUrl.Builder builder = HttpUrl.parse("https://config-api.example/config/back/").newBuilder()
                .addQueryParameter("network_id", networkConfig.getNetworkOperator(context))
                .addQueryParameter("network_id_sim", networkConfig.getSimOperator(context))

                .addQueryParameter(Installation.Invariant.DEVICE_ID.name().toLowerCase(),
                        Installation.getInvariant(Installation.Invariant.DEVICE_ID))
                .addQueryParameter(Installation.Invariant.MODEL.name().toLowerCase(),
                        Installation.getInvariant(Installation.Invariant.MODEL))
                .addQueryParameter(Installation.Invariant.DEVICE_ID_TIME.name().toLowerCase(),
                        Installation.getInvariant(Installation.Invariant.DEVICE_ID_TIME))
                .addQueryParameter(Installation.Invariant.PACKAGE_NAME.name().toLowerCase(),
                        Installation.getInvariant(Installation.Invariant.PACKAGE_NAME))

                .addQueryParameter(SemiVariable.SaveableField.DC_VRS_CODE.name().toLowerCase(),
                        String.valueOf(SemiVariable.getFieldValue(
                                SemiVariable.SaveableField.DC_VRS_CODE)))
                .addQueryParameter(SemiVariable.SaveableField.CLIENT_VRS_CODE.name().toLowerCase(),
                        String.valueOf(SemiVariable.getFieldValue(
                                SemiVariable.SaveableField.CLIENT_VRS_CODE)))
                .addQueryParameter(SemiVariable.SaveableField.ANDROID_SDK.name().toLowerCase(),
                        String.valueOf(SemiVariable.getFieldValue(
                                SemiVariable.SaveableField.ANDROID_SDK)))
                .addQueryParameter(Installation.Invariant.ANDROID_TARGET_SDK.name().toLowerCase(),
                        Installation.getInvariant(Installation.Invariant.ANDROID_TARGET_SDK));

        Location location = LocationDataStore.getInstance().getLocation();
        if (location != null) {
            // Keeps at most four decimals, e.g. 51.507351 becomes "51.5074", trailing zeros
            // dropped. Without a location both parameters are omitted.
            DecimalFormat decimalFormat = new DecimalFormat("#.####");
            builder.addQueryParameter("latitude", decimalFormat.format(location.getLatitude()))
                    .addQueryParameter("longitude", decimalFormat.format(location.getLongitude()));
        }

        HttpUrl url = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("X-CLIENT-ID", exceptions.getFirst())
                .addHeader("X-CLIENT-SECRET", exceptions.getSecond())
                .addHeader("Accept", "application/json; version=1.0")
                .get()
                .build();

        // newBuilder derives a client with 3-second timeouts and leaves the shared client's
        // settings untouched. execute() blocks, so callers must stay off the main thread; a
        // non-2xx status does not throw, only connection and I/O failures do.
        Response response = RaltaTiaNdcSdk.getHttpClient().newBuilder()
                .readTimeout(3000L, TimeUnit.MILLISECONDS)
                .connectTimeout(3000L, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)
                .execute();

        // The body stays open until readBody reads and closes it.
        return new OkHttpResponseWrapper(response);
    }
}
