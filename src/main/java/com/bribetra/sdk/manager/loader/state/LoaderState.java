package com.bribetra.sdk.manager.loader.state;

/**
 * A placement loader's status with the times (ms) its load started and ended, null while unknown.
 */
public class LoaderState {

    private final LoaderStatus status;
    public Long startTime;
    public Long endTime;

    public LoaderState(LoaderStatus status) {
        this.status = status;
    }

    public LoaderStatus getStatus() {
        return this.status;
    }
}
