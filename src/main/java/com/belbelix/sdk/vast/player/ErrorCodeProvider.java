package com.belbelix.sdk.vast.player;

/**
 * Provides the error code of a video player error.
 */
public interface ErrorCodeProvider {

    /**
     * VastPlayer maps only 0, 1 and 2 to specific codes; any other value becomes 900.
     */
    int getErrorCode();
}
