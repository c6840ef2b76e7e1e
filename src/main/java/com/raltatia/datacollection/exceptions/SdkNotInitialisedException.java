package com.raltatia.datacollection.exceptions;

/**
 * Thrown when the SDK is used before it has a context.
 */
public class SdkNotInitialisedException extends Exception {
    public SdkNotInitialisedException(String message) {
        super(message);
    }
}
