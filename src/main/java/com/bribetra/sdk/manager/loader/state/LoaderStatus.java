package com.bribetra.sdk.manager.loader.state;

/**
 * Where a placement's loader stands; the code is what reports send.
 */
public enum LoaderStatus {

    WAITING(0),
    LOADING(1),
    LOADED(2),
    NO_MORE_INVENTORY(3),
    ERROR(4),
    TIMEOUT(5),
    EXPIRED(6);

    public final int code;

    LoaderStatus(int code) {
        this.code = code;
    }
}
