package com.bribetra.sdk.mediation;

/**
 * A mediated network's failure, with the adapter it came from.
 */
public class MediationError {

    public enum ErrorCode {
        NO_MORE_INVENTORY, UNKNOWN, INTEGRATION
    }

    public final Object adapter;
    public final ErrorCode code;
    public final String message;

    public MediationError(Object adapter, ErrorCode code) {
        this(adapter, code, null);
    }

    public MediationError(Object adapter, ErrorCode code, String message) {
        this.adapter = adapter;
        this.code = code;
        this.message = message;
    }
}
