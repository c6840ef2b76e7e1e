package com.belbelix.sdk.video.vast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.network.Loader;
import com.belbelix.sdk.network.http.HttpClient;
import com.belbelix.sdk.vast.domain.VastModel;

import java.io.IOException;

/**
 * Reads a VAST document (or its URL) into a {@link VastModel}, following its wrappers.
 */
public class VastLoadable implements Loader.Loadable {

    @NonNull
    private final String vast;
    @Nullable
    private volatile VastModel result;

    public VastLoadable(@NonNull Context context, @NonNull String vast) {
        this.vast = vast;
    }

    @Override
    public void load() throws IOException {
        result = VastModel.parse(vast, new HttpClient());
    }

    @Nullable
    public VastModel getResult() {
        return result;
    }
}
