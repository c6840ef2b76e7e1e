package com.bribetra.sdk.report;

/**
 * A request to the ad server: {@link #execute()} sends it once, unless it was cancelled first.
 */
public abstract class BaseRequest {

    public enum RequestPriority {
        HIGH, NORMAL
    }

    private volatile boolean cancelled;

    protected abstract String getName();

    protected RequestPriority getPriority() {
        return RequestPriority.NORMAL;
    }

    protected abstract void sendRequest() throws Exception;

    public void cancel() {
        this.cancelled = true;
    }

    protected boolean isCancelled() {
        return this.cancelled;
    }

    public void execute() throws Exception {
        if (!this.isCancelled()) {
            this.sendRequest();
        }
    }
}
