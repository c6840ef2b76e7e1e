package com.belbelix.sdk.mediation;

import android.support.annotation.Nullable;

/**
 * An adapter that measures how long its ad took to load.
 */
public interface Latent {

    @Nullable
    Latency getLatency();
}
