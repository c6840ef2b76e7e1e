/*
 * Stand-in for rxdrive's connection state (not served): what RxDrive's connection stream emits.
 */
package com.francescocervone.rxdrive;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;

public class ConnectionState {

    public enum State {
        CONNECTED, FAILED
    }

    private final State state;
    private final ConnectionResult connectionResult;

    ConnectionState(@NonNull State state, @Nullable ConnectionResult connectionResult) {
        this.state = state;
        this.connectionResult = connectionResult;
    }

    @NonNull
    public State getState() {
        return state;
    }

    /**
     * The reason of a FAILED state; null otherwise.
     */
    @Nullable
    public ConnectionResult getConnectionResult() {
        return connectionResult;
    }
}
