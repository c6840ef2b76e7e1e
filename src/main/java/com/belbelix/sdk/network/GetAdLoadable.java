package com.belbelix.sdk.network;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.network.parsers.MediationResponse;

import java.io.IOException;

/**
 * A {@link GetAdCall} run by a {@link Loader}.
 */
public class GetAdLoadable implements Loader.Loadable {

    @NonNull
    private final GetAdCall call;
    @Nullable
    private volatile MediationResponse result;

    public GetAdLoadable(@NonNull Activity activity, @NonNull GetAdCall call) {
        this.call = call;
    }

    @Override
    public void load() throws IOException {
        result = call.execute();
    }

    @Nullable
    public MediationResponse getResult() {
        return result;
    }
}
