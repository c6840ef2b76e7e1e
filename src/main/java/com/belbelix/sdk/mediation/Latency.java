package com.belbelix.sdk.mediation;

import android.os.SystemClock;
import android.support.annotation.NonNull;

/**
 * How long an ad's files took to fetch from their servers (CDN), in milliseconds.
 */
public class Latency {

    public final long cdnMillis;

    private Latency(long cdnMillis) {
        this.cdnMillis = cdnMillis;
    }

    public static class Builder {

        private long cdnStart;
        private long cdnMillis;

        @NonNull
        public Builder startCdnMeasure() {
            cdnStart = SystemClock.elapsedRealtime();
            return this;
        }

        @NonNull
        public Builder stopCdnMeasure() {
            if (cdnStart > 0) {
                cdnMillis = SystemClock.elapsedRealtime() - cdnStart;
                cdnStart = 0;
            }
            return this;
        }

        @NonNull
        public Latency build() {
            return new Latency(cdnMillis);
        }
    }
}
