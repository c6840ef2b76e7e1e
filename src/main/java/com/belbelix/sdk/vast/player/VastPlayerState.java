/*
 * Defines the player states as classes that each dispatch themselves to the matching StateListener
 * overload through accept, so VastPlayer notifies listeners without checking types. Idle and End
 * have no overload and deliver nothing, which keeps the initial and released states silent.
 */
package com.belbelix.sdk.vast.player;

import android.support.annotation.NonNull;

public interface VastPlayerState {

    void accept(@NonNull VastPlayer.StateListener listener);

    class Idle implements VastPlayerState {

        @Override
        public void accept(@NonNull VastPlayer.StateListener listener) {
            //Do nothing
        }
    }

    class Loading implements VastPlayerState {

        @Override
        public void accept(@NonNull VastPlayer.StateListener listener) {
            listener.proceed(this);
        }
    }

    class Prepared implements VastPlayerState {

        @Override
        public void accept(@NonNull VastPlayer.StateListener listener) {
            listener.proceed(this);
        }
    }

    class Paused implements VastPlayerState {

        @Override
        public void accept(@NonNull VastPlayer.StateListener listener) {
            listener.proceed(this);
        }
    }

    class Playing implements VastPlayerState {
        /**
         * True when playback started from the Paused state, as set by VastPlayer.start().
         */
        public final boolean resuming;

        Playing(boolean resuming) {
            this.resuming = resuming;
        }

        @Override
        public void accept(@NonNull VastPlayer.StateListener listener) {
            listener.proceed(this);
        }
    }

    class Completed implements VastPlayerState {

        @Override
        public void accept(@NonNull VastPlayer.StateListener listener) {
            listener.proceed(this);
        }
    }

    class End implements VastPlayerState {

        @Override
        public void accept(@NonNull VastPlayer.StateListener listener) {
            //Do nothing
        }
    }

    class Error implements VastPlayerState {

        public Error(int errorCode) {
            this.errorCode = errorCode;
        }

        /**
         * The code VastPlayer computes, such as 401 for a null URI or 900 for an unlisted player
         * error code.
         */
        public final int errorCode;

        @Override
        public void accept(@NonNull VastPlayer.StateListener listener) {
            listener.proceed(this);
        }
    }
}
