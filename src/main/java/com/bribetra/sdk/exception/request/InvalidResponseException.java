package com.bribetra.sdk.exception.request;

/**
 * The server's answer could not be read as the expected data.
 */
public class InvalidResponseException extends Exception {

    public InvalidResponseException(Throwable cause) {
        super(cause);
    }
}
