package com.belbelix.sdk.nativead.vast;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.belbelix.sdk.vast.domain.VastModel;
import com.belbelix.sdk.vast.player.VastPlayer;

/**
 * What passes between a native ad's embedded video and its full-screen player: in, the ad's
 * model; out, where the full-screen playback stopped.
 */
public final class FullscreenState {

    @NonNull
    private static final FullscreenState INSTANCE = new FullscreenState();

    @Nullable
    private In in;
    @Nullable
    private Out out;

    private FullscreenState() {
    }

    @NonNull
    public static FullscreenState getInstance() {
        return INSTANCE;
    }

    @Nullable
    public In getIn() {
        return in;
    }

    public void setIn(@Nullable In in) {
        this.in = in;
    }

    @Nullable
    public Out getOut() {
        return out;
    }

    public void setOut(@Nullable Out out) {
        this.out = out;
    }

    public static class In {

        @NonNull
        public final VastModel vastModel;

        private In(@NonNull VastModel vastModel) {
            this.vastModel = vastModel;
        }

        public static class Builder {

            @NonNull
            public In build(@NonNull VastModel vastModel) {
                return new In(vastModel);
            }
        }
    }

    public static class Out {

        public final long position;
        public final float volume;

        private Out(long position, float volume) {
            this.position = position;
            this.volume = volume;
        }

        public static class Builder {

            @NonNull
            public Out build(@NonNull VastPlayer player) {
                return new Out(player.getCurrentPosition(), player.getVolume());
            }
        }
    }
}
